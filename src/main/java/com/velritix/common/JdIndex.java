/*
 * Turns a place label into a numeric index, returned as a String, using two separate lookup
 * tables: one keyed by Chinese labels and one keyed by lowercase Latin ids. The two numberings are
 * independent, so the same index does not mean the same entry in both tables; for example, "0"
 * comes from 北宫门 in the first table but from "suzhoujie" in the second. Neither method keeps
 * state, and any label not listed gives the empty string rather than an error.
 */
package com.velritix.common;

public class JdIndex {
    /**
     * Matches the exact label, so extra spaces or other characters fall through to the empty
     * result. The table holds 26 labels, numbered "0" through "25". A null argument throws
     * NullPointerException, as any Java switch on a null String does.
     */
    public String getbyNameIndex(String place) {
        // This is the default for unmatched labels, so callers must check for "" before parsing
        // the result as a number.
        String result = "";
        switch (place){
            case "北宫门":
                result = "0";
                break;
            case "东宫门":
                result = "1";
                break;
            case "新建宫门":
                result = "2";
                break;
            case "苏州街":
                result = "3";
                break;
            case "万寿山":
                result = "4";
                break;
            case "四大部洲":
                result = "5";
                break;
            case "智慧海":
                result = "6";
                break;
            case "佛香阁":
                result = "7";
                break;
            case "宝云阁":
                result = "8";
                break;
            case "排云殿":
                result = "9";
                break;
            case "长廊":
                result = "10";
                break;
            case "昆明湖":
                result = "11";
                break;
            case "画中游":
                result = "12";
                break;
            case "听鹂馆":
                result = "13";
                break;
            case "谐趣园":
                result = "14";
                break;
            case "乐寿堂":
                result = "15";
                break;
            case "宜芸馆":
                result = "16";
                break;
            case "南湖岛":
                result = "17";
                break;
            case "玉澜堂":
                result = "18";
                break;
            case "仁寿殿":
                result = "19";
                break;
            case "文昌院":
                result = "20";
                break;
            case "文昌阁":
                result = "21";
                break;
            case "铜牛":
                result = "22";
                break;
            case "石舫":
                result = "23";
                break;
            case "十七孔桥":
                result = "24";
                break;
            // This is the highest index in this table, while getbyIdIndex stops at "24".
            case "大戏楼":
                result = "25";
                break;
        }
        return result;
    }

    /**
     * Uses its own ordering of 25 ids, numbered "0" through "24", so its result cannot stand in
     * for getbyNameIndex's numbering. Matching is case-sensitive, and null input throws
     * NullPointerException.
     */
    public String getbyIdIndex(String place) {
        // As in the other table, "" signals an unlisted id.
        String result = "";
        switch (place){
            case "suzhoujie":
                result = "0";
                break;
            case "wanshoushan":
                result = "1";
                break;
            case "sidabuzhou":
                result = "2";
                break;
            case "zihuihai":
                result = "3";
                break;
            case "fuxiange":
                result = "4";
                break;
            case "baoyunge":
                result = "5";
                break;
            case "paiyundian":
                result = "6";
                break;
            case "changlan":
                result = "7";
                break;
            case "kunminghu":
                result = "8";
                break;
            case "huazhongyou":
                result = "9";
                break;
            case "tingliguan":
                result = "10";
                break;
            case "xiequyuan":
                result = "11";
                break;
            case "leshoutang":
                result = "12";
                break;
            case "yiyunguan":
                result = "13";
                break;
            case "nanhudao":
                result = "14";
                break;
            case "yulantan":
                result = "15";
                break;
            case "renshoudian":
                result = "16";
                break;
            case "donggongmen":
                result = "17";
                break;
            case "qinyafang":
                result = "18";
                break;
            case "wenchanyuan":
                result = "19";
                break;
            case "wenchange":
                result = "20";
                break;
            case "tongniu":
                result = "21";
                break;
            case "shifang":
                result = "22";
                break;
            case "shiqikunqiao":
                result = "23";
                break;
            case "daxilou":
                result = "24";
                break;
        }
        return result;
    }
}
