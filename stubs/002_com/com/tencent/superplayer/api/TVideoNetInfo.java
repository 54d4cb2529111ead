/*
 * Stand-in for the maker's video player SDK (not served): the video server's answer about a "vid"
 * (none comes: there is no video server here), its definitions.
 */
package com.tencent.superplayer.api;

import java.util.ArrayList;

public class TVideoNetInfo {
    // the definition list that tmes.player.SuperPlayer reads
    private final ArrayList<DefinitionInfo> definitionList = new ArrayList<>();
    private DefinitionInfo currentDefinition;

    public ArrayList<DefinitionInfo> getDefinitionList() {
        return definitionList;
    }

    public DefinitionInfo getCurrentDefinition() {
        return currentDefinition;
    }

    public static class DefinitionInfo {
        private String defn;
        private String defnRate;

        public String getDefn() {
            return defn;
        }

        public String getDefnRate() {
            return defnRate;
        }
    }
}
