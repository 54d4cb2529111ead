/*
 * Parses a packed hot word string into id and name pairs.
 */
package com.tencent.tme.live.framework.model;

import java.util.ArrayList;
import java.util.List;

public class HotWord {
    public int id;
    public String name;

    public HotWord(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Splits on ";;", then each piece on "::". For example, "1::foo;;2::bar" gives (1,"foo") and
     * (2,"bar"), "3::a::b" keeps only "a", pieces without "::" are skipped, and a non-numeric id
     * is printed and skipped. Null or empty input returns an empty list, never null.
     */
    public static List<HotWord> parseHotWordList(String hotWordListStr) {
        List<HotWord> hotWordList = new ArrayList<>();
        if (hotWordListStr == null) {
            return hotWordList;
        }
        String[] wordList = hotWordListStr.split(";;");
        for (String element: wordList) {
            String[] item = element.split("::");
            if (item.length > 1) {
                try {
                    HotWord hotWord = new HotWord(Integer.parseInt(item[0]), item[1]);
                    hotWordList.add(hotWord);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return hotWordList;
    }
}
