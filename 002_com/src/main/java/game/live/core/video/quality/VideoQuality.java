/*
 * Picks an encoder output size for a quality type from the screen size, feature toggles and the
 * AVC encoder's limits. The constructor first has initMinMaxSupport set the width and height
 * limits, then stores the screen size and type, asks computeSize for a size and rounds both sides
 * down to multiples of four. computeSize scales the type's short edge to the screen's aspect ratio
 * and steps down one type at a time while the result does not fit.
 */
package game.live.core.video.quality;

import app.util.MainThread;

import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaCodecInfo.VideoCapabilities;
import android.media.MediaFormat;

import com.rallaria.pandora.srp.util.log.LogUtil;

import sdk.config.FeatureToggle;
import game.live.core.video.VideoUtils;

public class VideoQuality {
    private static final String TAG = "PSR VideoQuality";
    /**
     * Short-edge pixel lengths used as defaults for types 1, 2 and 3; any other type defaults to
     * 360.
     */
    private static final int MIN_EDGE = 540;
    private static final int NORMAL_EDGE = 720;
    private static final int HIGHEST_EDGE = 1080;

    public int mVideoWidth,mVideoHeight;
    public int mScreenWidth,mScreenHeight;
    /**
     * Integer.MAX_VALUE means no encoder limit. The limits keep that value when the capability
     * path finds no capabilities or throws before setting them, so computeSize then checks only
     * the screen size.
     */
    public int mMinMaxSupportWidth = Integer.MAX_VALUE,mMinMaxSupportHeight = Integer.MAX_VALUE;
    public int mType;

    public VideoQuality(int type) {
        Point pt = VideoUtils.getScreenSize(MainThread.getContext());
        initMinMaxSupport(pt.x,pt.y);
        mScreenWidth = pt.x;
        mScreenHeight = pt.y;
        mType = type;
        LogUtil.i(TAG, "mType:" + type + ",ScreenWidth:" + mScreenWidth + ",ScreenHeight:" + mScreenHeight);
        pt = computeSize(type);
        // Shifting right and then left by two clears the low two bits, so 1601 becomes 1600 and
        // 1598 becomes 1596.
        mVideoWidth = pt.x>>2<<2;
        mVideoHeight = pt.y>>2<<2;
    }

    /**
     * Computes the video size for the given quality type; falls back to the next
     * lower type while the size exceeds the supported or the screen size.
     */
    public final Point computeSize(int type){
        int firstEdge;
        switch (type){
            case 1:
                firstEdge = FeatureToggle.getInt(101101, MIN_EDGE);
                break;
            case 2:
                firstEdge = FeatureToggle.getInt(101102, NORMAL_EDGE);
                break;
            case 3:
                firstEdge = FeatureToggle.getInt(101103, HIGHEST_EDGE);
                break;
            default:
                firstEdge = FeatureToggle.getInt(101100, 360);
                LogUtil.e(TAG, "Unexpected VideoQuality mType!");
                break;
        }
        // The long edge keeps the screen's aspect ratio with integer division: a 720 short edge on
        // a 2400x1080 screen gives 720*2400/1080 = 1600.
        int secondEdge = firstEdge * Math.max(mScreenWidth, mScreenHeight) / Math.min(mScreenWidth, mScreenHeight);

        Point size = new Point(secondEdge,firstEdge);
        // With toggle 100022 at its default 2 (ORIENTATION_LANDSCAPE), the size stays long edge
        // first, as in 1600x720; only ORIENTATION_PORTRAIT swaps it to short edge first.
        if(FeatureToggle.getInt(100022, 2) == Configuration.ORIENTATION_PORTRAIT){
            size = new Point(firstEdge,secondEdge);
        }

        LogUtil.i(TAG, "createQuality" + " mType:" + type + ",width:" + size.x + ",height:" + size.y);
        if(size.x > mMinMaxSupportWidth || size.y > mMinMaxSupportHeight || size.x > mScreenWidth || size.y > mScreenHeight){
            // The recursion ends here. Type 1 falls back to type 0, which takes the default-case
            // edge, and if that still does not fit, type 0 or any negative type returns the
            // oversized size as it is.
            if(type - 1 < 0){
                LogUtil.e(TAG, "It's supposed to be landscape, but it looks like it's portrait," +" " +
                        " maybe there's something wrong with the video！！！");
                return size;
            }
            size = computeSize(type - 1);
        }
        return size;
    }

    /**
     * Determines the largest size the AVC encoder supports, either from the encoder's
     * capabilities or from a high profile / level 5 check of the screen size.
     *
     * @param screenW screen width
     * @param screenH screen height
     */
    public final void initMinMaxSupport(int screenW, int screenH){
        boolean bUserScreenSize = FeatureToggle.isEnabled(100029, false);
        LogUtil.i(TAG, "USE_SCREEN_MAX_SIZE:" + bUserScreenSize);
        // When toggle 100029 is on, or the SDK level is 21 or lower, no encoder is queried and the
        // limits are simply the screen size.
        if(android.os.Build.VERSION.SDK_INT > 21 && !bUserScreenSize){
            MediaCodec codec = null;
            try{
                codec = MediaCodec.createEncoderByType("video/avc");
                boolean bCodecCap = FeatureToggle.isEnabled(100028, true);
                // With toggle 100028 off, the limits become the encoder's reported maximum width
                // and height, each lowered only when smaller than the current value.
                if(!bCodecCap){
                    final MediaCodecInfo codecInfo = codec.getCodecInfo();
                    final CodecCapabilities capabilities =
                            codecInfo.getCapabilitiesForType("video/avc");
                    if(null != capabilities){
                        final VideoCapabilities caps = capabilities.getVideoCapabilities();
                        final int maxWidth = caps.getSupportedWidths().getUpper();
                        final int maxHeight = caps.getSupportedHeights().getUpper();
                        if(maxHeight < screenH){
                            LogUtil.e(TAG, "supportedHeights : " + maxHeight + " and current device height : " + screenH);
                        }
                        if(maxWidth < screenW){
                            LogUtil.e(TAG, "supportedWidths : " + maxWidth + " and current device height : " + screenW);
                        }
                        if(mMinMaxSupportWidth > maxWidth){
                            mMinMaxSupportWidth = maxWidth;
                        }
                        if(mMinMaxSupportHeight > maxHeight){
                            mMinMaxSupportHeight = maxHeight;
                        }
                    }
                }else{
                    // Otherwise the limits start at the screen size and are checked against a
                    // capability set built for AVC High profile at level 5, not against the
                    // created encoder.
                    final CodecCapabilities caps =
                            CodecCapabilities.createFromProfileLevel("video/avc", CodecProfileLevel.AVCProfileHigh, CodecProfileLevel.AVCLevel5);

                    mMinMaxSupportWidth = screenW;
                    mMinMaxSupportHeight = screenH;

                    if(null != caps){
                        MediaFormat format = MediaFormat.createVideoFormat("video/avc", screenW, screenH);
                        int bitrate = BitrateConfig.getBitrate(mType);
                        int fps = FeatureToggle.getInt(100025, 30);
                        format.setInteger(MediaFormat.KEY_MAX_BIT_RATE, bitrate);
                        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);

                        if(!caps.isFormatSupported(format)){
                            VideoCapabilities videoCap =
                                    caps.getVideoCapabilities();

                            // If the screen-sized format is not supported, the height becomes the
                            // largest supported for the screen width and the width is scaled by
                            // the same ratio: for 1080x2400 with a 2048 limit, width =
                            // 1080*2048/2400 = 921.
                            int maxHeightNew =
                                    videoCap.getSupportedHeightsFor(mMinMaxSupportWidth).getUpper();
                            int maxWidthNew = mMinMaxSupportWidth * maxHeightNew / mMinMaxSupportHeight;
                            mMinMaxSupportHeight = maxHeightNew;
                            mMinMaxSupportWidth = maxWidthNew;
                            format.setInteger(MediaFormat.KEY_WIDTH, mMinMaxSupportWidth);
                            format.setInteger(MediaFormat.KEY_HEIGHT, mMinMaxSupportHeight);
                        }
                    }
                }
            }catch(Exception ex){
                LogUtil.e(TAG, "getCodecVideoCapability err: " + ex);
            }finally{
                if(null != codec){
                    codec.release();
                }
            }
        }else{
            mMinMaxSupportWidth = screenW;
            mMinMaxSupportHeight = screenH;
        }
        LogUtil.i(TAG, "mMinMaxSupportWidth = " + mMinMaxSupportWidth + ", " + "mMinMaxSupportHeight = " + mMinMaxSupportHeight);
    }

    @Override
    public String toString() {
        return "VideoQuality{" +
                "mVideoWidth=" + mVideoWidth +
                ", mVideoHeight=" + mVideoHeight +
                ", mType=" + mType +
                '}';
    }
}
