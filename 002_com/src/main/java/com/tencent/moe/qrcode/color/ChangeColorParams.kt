/*
 * Derives a palette from one input colour in HCT space: each HCTModel shifts the source hue by its
 * own hue and replaces chroma and tone with its values. ofDefault and ofGuild give three-entry
 * presets, the guild one with lower tones.
 */
package com.tencent.moe.qrcode.color

import com.tencent.biz.qui.hct.Hct

open class ChangeColorParams(
    val hctChangeList:List<HCTModel> = listOf(),
) {



    open fun getColors(color:Int):List<Int>{
        return hctChangeList.map {hctM->
            val sourceHct = Hct.fromInt(color)
            // For a source hue of 100 and a model with hue -50, chroma 50 and tone 85, the output
            // has hue 50, chroma 50 and tone 85.
            Hct.from(sourceHct.hue + hctM.hue, hctM.chroma,hctM.tone).toInt()
        }
    }



    companion object{
        fun ofDefault():ChangeColorParams{
            val changeHctList = listOf(
                HCTModel(-50.0, 50.0,85.0),
                HCTModel(0.0,50.0,75.0),
                HCTModel(60.0,40.0, 80.0)
            )
            return ChangeColorParams(changeHctList)
        }

        @JvmStatic
        fun ofGuild():ChangeColorParams{
            return ChangeColorParams(
                listOf(
                    HCTModel(-50.0, 50.0, 80.0),
                    HCTModel(0.0, 50.0, 70.0),
                    HCTModel(60.0, 40.0, 75.0),
                )
            )
        }
    }


}
