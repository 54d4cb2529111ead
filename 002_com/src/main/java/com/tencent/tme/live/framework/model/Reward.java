/*
 * Parses a reward payload into a background image and an ordered list of gift boxes, then tracks
 * each box's claim state as the watched-time counter grows. The caller passes the same leftTimeSec
 * value to updateState, getProgress, getCurrentCountingBox and getLastRecvingTime, and each
 * compares it against the box durations. updateState makes reached boxes claimable and reports
 * each one to the server once per stored id. It also refreshes the hasRecving and hasReceived
 * flags. updateStateByBoxId marks a box as claimed, and isFinished checks whether every box is
 * claimed.
 */
package com.tencent.tme.live.framework.model;

import android.text.TextUtils;

import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.common.HttpRepos;
import com.tencent.tme.live.framework.common.UserInfoPref;
import com.tencent.tme.live.framework.net.NetAdapter;
import com.tencent.tme.live.framework.tools.DateUtil;
import com.tencent.tme.log.TMELog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reward {
    private static final String TAG = "Reward";
    private static final int SUCCESS = 200;
    public String bgUrl;// 背景图
    public final List<Box> boxList = new ArrayList<>();
    /**
     * Durations of the first three boxes and of the last box, copied by parse. They stay 0 when
     * there are fewer boxes, and with a single box first and last are equal. getProgress uses them
     * as segment boundaries.
     */
    public int firstActiveInterval = 0;
    public int secondActiveInterval = 0;
    public int thirdActiveInterval = 0;
    public int lastActiveInterval = 0;

    /**
     * Both flags are recomputed from scratch on each updateState call and keep their false
     * defaults until it first runs.
     */
    private boolean hasReceiving = false; // 观看时长有，且状态是可领取的

    private boolean hasReceived = false; // 观看时长有，且状态是已领取的

    /**
     * One gift box. status holds one of the STATE_ constants; updateState advances it from
     * unclaimed to claimable, and updateStateByBoxId sets it to claimed.
     */
    public static class Box {
        public static final int STATE_UNRECV = 0; // 未领取
        public static final int STATE_RECVED = 1; // 已领取
        public static final int STATE_RECVING = 2; // 可领取
        public String id;// 礼盒ID，领取id以这个为准
        public String icon;// 还未领取的图标
        public int status;// 是否领取（0 未领取，1 已领取，2 可领取）
        public int duration;// 活动时长，满足条件即可领取
        public String giftTip;// 奖品提示文案
        public String name;// 奖品名称

        public volatile boolean isNetworking = false; // 当前礼盒在领取奖励的网络请求中

        /**
         * Missing keys give empty strings and 0, and status defaults to STATE_UNRECV. A box with
         * no duration therefore counts as reached on the first updateState call with a
         * non-negative leftTimeSec.
         */
        public static Box parse(JSONObject json) {
            Box box = new Box();
            box.id = json.optString("boxid");
            box.name = json.optString("name");
            box.icon = json.optString("icon");
            box.giftTip = json.optString("tips");
            box.status = json.optInt("status", STATE_UNRECV);
            box.duration = json.optInt("duration");
            return box;
        }

        /**
         * Uses seconds below 60, minutes below 3600 and hours from there up. Whole values print as
         * integers and others with one decimal: 90 gives 1.5分钟, 100 gives 1.7分钟, 7200 gives 2小时.
         */
        public String getIntervalFormatStr() {
            if (duration < 60) {
                return duration + "秒";
            } else if (duration < 60 * 60) {
                if (duration % 60 > 0) {
                    float min = duration / 60f;
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    String minStr = decimalFormat.format(min);
                    return minStr + "分钟";
                } else {
                    return duration / 60 + "分钟";
                }
            } else {
                if (duration % (60 * 60) > 0) {
                    float hour = duration / (60 * 60f);
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    String hourStr = decimalFormat.format(hour);
                    return hourStr + "小时";
                } else {
                    return duration / 3600 + "小时";
                }
            }
        }

        @Override
        public String toString() {
            return "Box{" +
                    "id='" + id + '\'' +
                    ", giftUrl='" + icon + '\'' +
                    ", recvState=" + status +
                    ", activeInterval=" + duration +
                    ", giftTip='" + giftTip + '\'' +
                    ", giftName='" + name + '\'' +
                    ", isNetworking=" + isNetworking +
                    '}';
        }
    }

    /**
     * A missing boxs array yields an empty list with every interval field at 0. Each element's
     * duration also fills the interval field for its index, so in a three-box array index 2 sets
     * both thirdActiveInterval and lastActiveInterval.
     */
    public static Reward parse(JSONObject json) {
        Reward reward = new Reward();
        reward.bgUrl = json.optString("bk_image");

        JSONArray array = json.optJSONArray("boxs");
        List<Box> tmpBoxList = new ArrayList<>();
        if (null != array) {
            for (int i = 0; i < array.length(); i++) {
                Box box = Box.parse(array.optJSONObject(i));
                if (i == 0) {
                    // 第一个礼盒的观看时长
                    reward.firstActiveInterval = box.duration;
                }
                if (i == 1) {
                    // 第二个礼盒的观看时长
                    reward.secondActiveInterval = box.duration;
                }
                if(i == 2) {
                    // 第三个礼盒的观看时长
                    reward.thirdActiveInterval = box.duration;
                }
                if (i == array.length() - 1) {
                    // 最后一个礼盒的观看时长
                    reward.lastActiveInterval = box.duration;
                }
                tmpBoxList.add(box);
            }
        }
        // boxList is final, so it is refilled in place rather than reassigned.
        reward.boxList.clear();
        if (!tmpBoxList.isEmpty()) {
            reward.boxList.addAll(tmpBoxList);
        }
        return reward;
    }

    //获取当前正在计数的礼盒
    public Box getCurrentCountingBox(int leftTimeSec) {
        Box currentCountingBox = null;
        for (int i=0;i <= boxList.size() -1;i++) {
            if(leftTimeSec < boxList.get(i).duration){
                currentCountingBox = boxList.get(i);
                break;
            }

        }
        return currentCountingBox;
    }

    // 通知后台此时有奖品可领取
    public static void reportAvailableBox(String boxId, HttpRepos.ReposListener<Integer> listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("boxid", boxId);
            long platid = Globals.getGameBeanSafe().platid;
            jsonObject.put("platid", String.valueOf(platid));

            NetAdapter.postJson("treasurebox", "reportTreasureBoxStatus", jsonObject,
                    (code, msg, data) -> {
                        if (code == SUCCESS && null != data) {
                             int result = data.optInt("result"/* 0 成功*/);
                             if (null != listener) {
                                 listener.callback(result);
                             }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reported ids are kept in UserInfoPref as one string of "id|" entries. An id is appended only
     * after the server returns 0, so a failed report leaves it unrecorded.
     */
    private void reportNewReceiveAvailableBox(final Box boxData) {
        if (null != boxData && !TextUtils.isEmpty(boxData.id)) {
            // 同样的礼盒只上报一次，使用持久层记录已上报的礼盒去重
            final String avaiableBoxIdList = UserInfoPref.getAvailableBoxIdList();
            final String result = boxData.id + "|";
            if (null != avaiableBoxIdList && avaiableBoxIdList.contains(result)) {
                return;
            }
            reportAvailableBox(boxData.id, new HttpRepos.ReposListener<Integer>() {
                @Override
                public void callback(Integer code) {
                    String boxID = (boxData == null) ? "" : boxData.id;
                    if (code == 0) {
                        TMELog.i(TAG, "reportAvailableBox suc, id:" + boxID);
                        // Re-reads the stored list at callback time instead of reusing the earlier
                        // copy, so ids appended by other callbacks in the meantime are kept.
                        UserInfoPref.saveAvailableBoxIdList(UserInfoPref.getAvailableBoxIdList() + result);
                    } else {
                        TMELog.i(TAG, "reportAvailableBox faild, result:" + code + ", id:" + boxID);
                    }
                }
            });
        }
    }

    /**
     * Returns true only when at least one box moved from STATE_UNRECV during this call. Boxes that
     * are already claimable stay claimable and are not reported again. Example: durations 60 and
     * 300 with leftTimeSec 100 move and report the first box and set hasRecving.
     */
    public boolean updateState(int leftTimeSec) {
        // 更新礼盒状态
        boolean isUpdated = false;
        boolean _hasRecv = false;
        boolean _hasReceiving = false;
        for (Box box : boxList) {
            // Claimed boxes are skipped so that a later call never reverts them to claimable.
            if (box.duration <= leftTimeSec && box.status != Box.STATE_RECVED) {
                // 时间到了,即从未领取 更新为可领取，每个礼盒只考虑更新一次
                if (box.status == Box.STATE_UNRECV) {
                    // 第一次由未领取 更新为可领取时，需要通知后台此时有奖品可领取
                    reportNewReceiveAvailableBox(box);
                    isUpdated = true;
                }
                box.status = Box.STATE_RECVING;
            }
            if (box.status == Box.STATE_RECVING) {
                _hasReceiving = true;
            } else if (box.status == Box.STATE_RECVED){
                _hasRecv = true;
            }
        }

        hasReceiving = _hasReceiving;
        hasReceived = _hasRecv;

        return isUpdated;
    }

    /**
     * Finds the first box in list order with a positive duration still ahead; duration 300 and
     * leftTimeSec 120 give 180. Returns -1 when no such box remains.
     */
    public int getLastRecvingTime(int leftTimeSec) {
        for (Box box : boxList) {
            int remainTime = box.duration - leftTimeSec;
            if (box.duration > 0 && remainTime > 0) {
                return remainTime;
            }
        }
        return -1;
    }

    public String getLastRecvingTimeStr(int leftTimeSec) {
        int remainTime = getLastRecvingTime(leftTimeSec);
        if (remainTime >= 0) {
           return DateUtil.getMMSS(remainTime * 1000);
        }
        return "";
    }

    public int getMaxActiveInterval() {
        return lastActiveInterval;
    }

    /**
     * Splits the bar into segments of 28, 95, 95 and 95 units, which sum to 313, and interpolates
     * linearly inside each. Example: first 60, second 300, leftTimeSec 180 gives (28 +
     * 120*95/240)/313 = 75.5/313, about 0.24. Beyond lastActiveInterval the result is 1.
     */
    public float getProgress(int leftTimeSec) {
        if (leftTimeSec <= firstActiveInterval) {
            return (leftTimeSec * 28f / firstActiveInterval) / 313;
        } else if (leftTimeSec <= secondActiveInterval) {
            return (28f + (leftTimeSec - firstActiveInterval) * 95f / (secondActiveInterval - firstActiveInterval)) / 313;
        } else if (leftTimeSec <= thirdActiveInterval){
            return (28f + 95f + (leftTimeSec - secondActiveInterval) * 95f / (thirdActiveInterval - secondActiveInterval)) / 313;
        }else {
            if (leftTimeSec > lastActiveInterval) {
                return 1f;
            } else {
                return (28f + 95f + 95f + (leftTimeSec - thirdActiveInterval) * 95f / (lastActiveInterval - thirdActiveInterval)) / 313;
            }
        }
    }

    /**
     * With an empty box list lastActiveInterval is 0, so any non-negative leftTimeSec counts as
     * ended.
     */
    public boolean isCountEnd(int leftTimeSec) {
        return leftTimeSec >= lastActiveInterval;
    }

    public boolean hasRecving() {
        return hasReceiving;
    }

    public boolean hasReceived() {
        return hasReceived;
    }

    /**
     * Marks only the first box whose id matches; an unknown id changes nothing. The flags are not
     * refreshed until updateState runs again.
     */
    public void updateStateByBoxId(String boxId) {
        for (Box box : boxList) {
            if (box.id.equals(boxId)) {
                box.status = Box.STATE_RECVED;
                break;
            }
        }
    }

    /**
     * An empty box list counts as finished.
     */
    public boolean isFinished() {
        for (Box box : boxList) {
            // 判断所有礼盒是否都已领取
            if (box.status != Box.STATE_RECVED) {
                return false;
            }
        }
        return true;
    }
}
