/*
 * Builds and keeps the list of selectable qualities for one video, either from a player's
 * definition list or from a JSON stream list, and tracks which entry is being played. Both
 * builders fill a fresh list, mark the server's preferred entry, then pass the list to
 * setVideoInfoData, which swaps the shared list and re-picks the played entry by its previous
 * definition or else the default. createSuperVideoInfo turns a chosen entry into a player request
 * and records it as the played one, and release clears the list, the default and the played entry
 * together.
 */
package com.tencent.tmes.player;

import android.text.TextUtils;

import com.tencent.superplayer.api.SuperPlayerFactory;
import com.tencent.superplayer.api.SuperPlayerVideoInfo;
import com.tencent.superplayer.api.TVideoNetInfo;
import com.tencent.tme.player.TMESSourceType;
import com.tencent.tme.player.TMESVideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TMESVideoInfoHelper {

    /**
     * Points at an element of mVideoInfoList or is null; each builder resets it before filling a
     * new list.
     */
    private TMESVideoInfo mSeverDefaultVideoInfo; //服务器推荐
    /**
     * A copy-on-write list, so a caller iterating the list returned by getVideoInfoList keeps its
     * snapshot while setVideoInfoData clears and refills it.
     */
    private final List<TMESVideoInfo> mVideoInfoList = new CopyOnWriteArrayList<>();
    public TMESVideoInfo mPlayerTMESVideoInfo;

    /**
     * "flv" gives 202, "hls" gives 201, and any other value, null included, gives 203.
     */
    private int getLiveType(String streamtype) {
        int liveType;
        if (TextUtils.equals(streamtype, "flv")) {
            liveType = 202;
        } else if (TextUtils.equals(streamtype, "hls")) {
            liveType = 201;
        } else {
            liveType = 203;
        }
        return liveType;
    }

    /**
     * Keeps the same quality across a refresh: if "hd" was playing and the new list has "hd", that
     * new entry becomes the played one; otherwise the default is picked, which is null when the
     * new list is empty.
     */
    private void setVideoInfoData(List<TMESVideoInfo> newVideoInfoList) {
        mVideoInfoList.clear();
        mVideoInfoList.addAll(newVideoInfoList);
        if (mPlayerTMESVideoInfo != null) {
            setPlayVideoInfo(getVideoInfoByDefinition(mPlayerTMESVideoInfo.definition));
        } else {
            setPlayVideoInfo(getDefaultVideoInfo());
        }
    }

    public void covertSuperToTMESVideoInfoList(String vinfoId, int vinfoType,
        TMESSourceType sourceType,
        ArrayList<TVideoNetInfo.DefinitionInfo> definitionInfos, TVideoNetInfo.DefinitionInfo defaultQualityInfo) {

        // A null list returns early and leaves the earlier list, default and played entry as they
        // were.
        if (definitionInfos == null) {
            return;
        }
        mSeverDefaultVideoInfo = null;

        List<TMESVideoInfo> newVideoInfoList = new ArrayList<>();
        int size = definitionInfos.size();
        for (int i = 0; i < size; i++) {
            TVideoNetInfo.DefinitionInfo definitionInfo = definitionInfos.get(i);
            TMESVideoInfo tmesVideoInfo = new TMESVideoInfo();
            // These entries carry an empty addr, so in createSuperVideoInfo only the vid branch
            // (vidType 1) can build a request from them.
            tmesVideoInfo.format = "flv";
            String definition = definitionInfo.getDefn();
            tmesVideoInfo.definition = definition;
            tmesVideoInfo.addr = "";
            tmesVideoInfo.desc = definitionInfo.getDefnRate();
            tmesVideoInfo.vid = vinfoId;
            tmesVideoInfo.vidType = vinfoType;
            tmesVideoInfo.sourceType = sourceType;
            // The quality level is the position in the incoming list, so the first definition gets
            // 0.
            tmesVideoInfo.videoQualityLevel = i;

            //server
            if (definition != null && defaultQualityInfo != null && definition.equals(defaultQualityInfo.getDefn())) {
                mSeverDefaultVideoInfo = tmesVideoInfo;
            }
            newVideoInfoList.add(tmesVideoInfo);
        }

        setVideoInfoData(newVideoInfoList);
    }

    /**
     * Returns null, and leaves the played entry unchanged, when the argument is null, vidType is
     * neither 1 nor 2, or the field that type needs (addr for 2, vid for 1) is empty.
     */
    public SuperPlayerVideoInfo createSuperVideoInfo(TMESVideoInfo videoInfo) {
        SuperPlayerVideoInfo videoInfo_ = null;
        if (videoInfo != null) {
            int vidType = videoInfo.vidType;
            TMESSourceType clicpSourceType = videoInfo.sourceType;
            if (vidType == 2 && !TextUtils.isEmpty(videoInfo.addr)) {
                setPlayVideoInfo(videoInfo);
                videoInfo_ = SuperPlayerFactory.createVideoInfoForUrl(videoInfo.addr,
                        getLiveType(videoInfo.format), "");
            } else if (vidType == 1 && !TextUtils.isEmpty(videoInfo.vid)) {
                setPlayVideoInfo(videoInfo);
                // Only live-stream sources use the two-argument factory call with an empty second
                // argument.
                if (TMESSourceType.LiveStream == clicpSourceType) {
                    videoInfo_ = SuperPlayerFactory.createVideoInfoForTVideo(videoInfo.vid, "");
                } else {
                    videoInfo_ = SuperPlayerFactory.createVideoInfoForTVideo(videoInfo.vid);
                }
            }

            if (videoInfo_ != null) {
                // Asks the player for the entry's own definition so the request matches the chosen
                // quality.
                videoInfo_.setRequestDefinition(videoInfo.definition);
            }

        }
        return videoInfo_;
    }

    public TMESVideoInfo getDefaultVideoInfo() {
        // An empty list gives null even if a server default is still set.
        if (mVideoInfoList.isEmpty()) {
            return null;
        }

        if (mSeverDefaultVideoInfo != null) {
            return mSeverDefaultVideoInfo;
        } else {
            return mVideoInfoList.get(0);
        }
    }

    public TMESVideoInfo getVideoInfoByDefinition(String definition) {
        for (TMESVideoInfo videoInfo : mVideoInfoList) {
            String definition_ = videoInfo.definition;
            if (definition_ != null && definition_.equals(definition)) {
                return videoInfo;
            }
        }
        // No match, including a null definition, falls back to the server default or the first
        // entry.
        return getDefaultVideoInfo();
    }

    /**
     * Returns the live list itself rather than a copy.
     */
    public List<TMESVideoInfo> getVideoInfoList() {
        return mVideoInfoList;
    }

    public void parseTMESVideoInfo(String vinfoId, int vinfoType, TMESSourceType sourceType, JSONObject infoJson) {
        // A missing "data" object returns early and keeps the old list; a missing or empty
        // "streams" array instead empties the list.
        JSONObject resultJson = infoJson.optJSONObject("data");
        if (resultJson == null) {
            return;
        }
        JSONArray streamArray = resultJson.optJSONArray("streams");
        mSeverDefaultVideoInfo = null;
        List<TMESVideoInfo> newVideoInfoList = new ArrayList<>();
        if (streamArray != null && streamArray.length() > 0) {
            for (int i = 0; i < streamArray.length(); i++) {
                JSONObject streamObj = streamArray.optJSONObject(i);
                if (streamObj != null) {
                    TMESVideoInfo videoInfo = new TMESVideoInfo();
                    videoInfo.format = streamObj.optString("format", "");
                    videoInfo.definition = streamObj.optString("definition", "");
                    videoInfo.addr = streamObj.optString("addr", "");
                    videoInfo.desc = streamObj.optString("name", "");
                    videoInfo.vid = vinfoId;
                    videoInfo.vidType = vinfoType;
                    videoInfo.videoQualityLevel = i;
                    videoInfo.sourceType = sourceType;
                    // Only "isdefault" equal to 1 marks the default; if several streams carry it,
                    // the last one wins.
                    boolean isdefault = streamObj.optInt("isdefault", 0) == 1;
                    if (isdefault) {
                        mSeverDefaultVideoInfo = videoInfo;
                    }
                    newVideoInfoList.add(videoInfo);
                }
            }
        }
        setVideoInfoData(newVideoInfoList);
    }

    public void release() {
        mVideoInfoList.clear();
        mSeverDefaultVideoInfo = null;
        mPlayerTMESVideoInfo = null;
    }

    public void setPlayVideoInfo(TMESVideoInfo videoInfo) {
        mPlayerTMESVideoInfo = videoInfo;
    }
}
