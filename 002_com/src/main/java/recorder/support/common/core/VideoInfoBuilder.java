package recorder.support.common.core;

import org.json.JSONException;
import org.json.JSONObject;

/** The facts of one recorded video, as the game receives them. */
public class VideoInfoBuilder {
    public int type;
    public String path;
    public String coverPath;
    public long durationMs;
    public int width, height;

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("type", type).put("path", path).put("cover", coverPath == null ? "" : coverPath)
                .put("duration", durationMs).put("width", width).put("height", height);
    }
}
