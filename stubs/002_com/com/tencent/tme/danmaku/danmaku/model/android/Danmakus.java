/*
 * Stand-in for the danmaku engine fork (not served): a list of items, ordered as added.
 */
package com.tencent.tme.danmaku.danmaku.model.android;

import com.tencent.tme.danmaku.danmaku.model.BaseDanmaku;

import java.util.ArrayList;

public class Danmakus extends ArrayList<BaseDanmaku> {
}
