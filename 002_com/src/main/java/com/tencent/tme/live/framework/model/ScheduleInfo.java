/*
 * Turns a schedule response into one ScheduleInfo per day. The public parseSeasonList walks
 * day_list, and for each day the private overload walks season_list. That overload calls
 * parseMatchList and parseStageList for each season's match_list and stage_list. Entries that are
 * not JSON objects are skipped at every level. An absent array leaves the matching list field null
 * instead of empty, so callers must check seasons, matchList, stageList and scheduleIdList before
 * use.
 */
package com.tencent.tme.live.framework.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleInfo {

    public static class Season {
        public String seasonId;// 赛季id
        public String seanInfo;// 赛季描述
        public List<Match> matchList;
        public List<Stage> stageList;
    }

    // 赛程对阵信息
    public static class Match {
        public String matchId;// 比赛id
        public Team leftTeam ;// 左边队伍
        public Team rightTeam ;// 右边队伍
        public int leftTeamScore;// 左边队伍分数
        public int rightTeamScore;// 右边队伍分数
        public long matchTime;// 开赛时间，时间戳
        public int status;// 赛程状态

        @Override
        public String toString() {
            return "Match{" +
                    "matchId='" + matchId + '\'' +
                    ", leftTeam=" + leftTeam +
                    ", rightTeam=" + rightTeam +
                    ", leftTeamScore=" + leftTeamScore +
                    ", rightTeamScore=" + rightTeamScore +
                    ", matchTime=" + matchTime +
                    ", status=" + status +
                    '}';
        }
    }

    // 赛程队伍信息
    public static class Team {
        public String teamId;// 队伍id
        public String teamName;// 队伍名称
        public String teamLogo;// 队伍logo

        @Override
        public String toString() {
            return "Team{" +
                    "teamId='" + teamId + '\'' +
                    ", teamName='" + teamName + '\'' +
                    ", teamLogo='" + teamLogo + '\'' +
                    '}';
        }
    }

    // 赛程阶段信息
    public static class Stage {
        public String stageInfo = "";// 阶段描述
        public List<String> scheduleIdList = null;// 赛程id列表
    }

    /**
     * Filled from date_timestamp. seasons stays null when the day has no season_list array.
     */
    public long timestamp;// 日期时间戳
    public List<Season> seasons;

    /**
     * Builds a Team from one team info object. With null input the Team is returned with all
     * fields null; otherwise missing keys become empty strings.
     */
    private static Team parseMatch(JSONObject json) {
        Team match = new Team();
        if (null != json) {
            match.teamId = json.optString("team_id", "");
            match.teamName = json.optString("team_name", "");
            match.teamLogo = json.optString("team_logo", "");
        }
        return match;
    }

    /**
     * The array must be non-null. leftTeam and rightTeam stay null when teamA_info or teamB_info
     * is absent, while scores, match_time and status default to 0.
     */
    private static List<Match> parseMatchList(JSONArray array) {
        List<Match> matchList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (null != json) {
                Match match = new Match();
                match.matchId = json.optString("schedule_id", "");
                JSONObject teamAJSON = json.optJSONObject("teamA_info");
                if (null != teamAJSON) {
                    match.leftTeam = parseMatch(teamAJSON);
                }
                JSONObject teamBJSON = json.optJSONObject("teamB_info");
                if (null != teamBJSON) {
                    match.rightTeam = parseMatch(teamBJSON);
                }
                match.leftTeamScore = json.optInt("teamA_score");
                match.rightTeamScore = json.optInt("teamB_score");

                match.matchTime = json.optLong("match_time");
                match.status = json.optInt("status");

                matchList.add(match);
            }
        }
        return matchList;
    }

    /**
     * Returns an empty list, not null, when day_list is missing; json itself must not be null.
     */
    public static List<ScheduleInfo> parseSeasonList(JSONObject json) {
        List<ScheduleInfo> seasonInfoList = new ArrayList<>();
        JSONArray array = json.optJSONArray("day_list");
        if (null != array) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject timeSeasonItemJSON = array.optJSONObject(i);
                if (null != timeSeasonItemJSON) {
                    ScheduleInfo timeSeasonItem = new ScheduleInfo();
                    timeSeasonItem.timestamp = timeSeasonItemJSON.optLong("date_timestamp");

                    JSONArray seasonListArray = timeSeasonItemJSON.optJSONArray("season_list");
                    if (null != seasonListArray) {
                        timeSeasonItem.seasons = parseSeasonList(seasonListArray);
                    }
                    seasonInfoList.add(timeSeasonItem);
                }
            }
        }
        return seasonInfoList;
    }

    /**
     * scheduleIdList stays null when schedule_id_list is absent. Each element is read with
     * optString, so ids sent as numbers are kept as strings.
     */
    private static List<Stage> parseStageList(JSONArray array) {
        List<Stage> stageList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (null != json) {
                Stage stage = new Stage();
                stage.stageInfo = json.optString("stage_info", "");

                JSONArray scheduleIdArray = json.optJSONArray("schedule_id_list");
                if (null != scheduleIdArray) {
                    List<String> scheduleIdList = new ArrayList<>();
                    for (int j = 0; j < scheduleIdArray.length(); j++) {
                        scheduleIdList.add(scheduleIdArray.optString(j));
                    }
                    stage.scheduleIdList = scheduleIdList;
                }
                stageList.add(stage);
            }
        }
        return stageList;
    }

    /**
     * Private overload that takes the season_list array. match_list and stage_list are each
     * optional per season.
     */
    private static List<Season> parseSeasonList(JSONArray array) {
        List<Season> seasonList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (null != json) {
                Season season = new Season();
                season.seasonId = json.optString("season_id", "");
                season.seanInfo = json.optString("season_info", "");

                JSONArray matchJSONArray = json.optJSONArray("match_list");
                JSONArray stageJSONArray = json.optJSONArray("stage_list");
                if (null != matchJSONArray) {
                    season.matchList = parseMatchList(matchJSONArray);
                }
                if (null != stageJSONArray) {
                    season.stageList = parseStageList(stageJSONArray);
                }
                seasonList.add(season);
            }
        }
        return seasonList;
    }
}
