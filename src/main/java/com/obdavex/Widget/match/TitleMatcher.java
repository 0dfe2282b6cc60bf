package com.obdavex.Widget.match;

import com.obdavex.StringDecoder;
import com.obdavex.Utils.CosineSimilarity;
import com.obdavex.Utils.TextCodec;
import com.obdavex.Utils.TextConverter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TitleMatcher {
    private static final String trailingPattern = StringDecoder.decrypt("");
    private static final String bracketPattern = StringDecoder.decrypt("");

    public static String extractSuffix(String str) {
        String decrypt = StringDecoder.decrypt("");
        if (str.matches(decrypt)) {
            Matcher matcher = Pattern.compile(decrypt).matcher(str);
            if (matcher.find()) {
                String group = matcher.group(1);
                if (str.startsWith(group) && str.indexOf(group) == str.lastIndexOf(group)) {
                    return null;
                }
                int lastIndexOf = str.lastIndexOf(group);
                String substring = str.substring(lastIndexOf - 1, lastIndexOf);
                if (substring.matches(StringDecoder.decrypt(""))) {
                    group = substring + group;
                }
                return TextCodec.chineseNumeralsToDigits(group);
            }
        }
        return null;
    }

    public static String removeBracketed(String str) {
        String decrypt = StringDecoder.decrypt("");
        if (str.matches(decrypt)) {
            Matcher matcher = Pattern.compile(decrypt).matcher(str);
            if (matcher.find()) {
                return str.replace(matcher.group(1), "");
            }
        }
        return str;
    }

    public static ArrayList<MatchCandidate> selectBest(ArrayList<MatchCandidate> arrayList, boolean z, boolean z2) {
        ArrayList<MatchCandidate> arrayList2 = new ArrayList<>();
        MatchCandidate matchCandidate = null;

        for (MatchCandidate evaluate : arrayList) {
            if (evaluate.getTitle() != null) {
                MatchCandidate evaluate2 = evaluate(evaluate, z, z2);
                MatchResult result = evaluate2.getResult();
                if (result == MatchResult.CORRECT) {
                    arrayList2.add(evaluate);
                } else if (result == MatchResult.UNKNOWN) {
                    double doubleValue = evaluate2.getScore();
                    if (doubleValue >= 0.85d && (matchCandidate == null || matchCandidate.getScore() < doubleValue)) {
                        matchCandidate = evaluate2;
                    }
                }
            }
        }
        if (matchCandidate != null) {
            arrayList2.add(matchCandidate);
        }
        return arrayList2;
    }

    // 比较标题与艺术家并设置匹配结果
    private static MatchCandidate evaluate(MatchCandidate candidate, boolean z, boolean z2) {
        String str = cleanTitle(candidate.getTitle());
        String str2 = cleanTitle(candidate.getArtist());
        String str5 = StringDecoder.decrypt("") + str2 + " " + str;
        if ((!str.matches(StringDecoder.decrypt("")) || !str2.matches(StringDecoder.decrypt(""))) && !str.contains(candidate.getKeyword())) {
            str = normalize(str);
            str2 = normalize(str2);
        }

        String upperArtist = str2.toUpperCase(); // 获取艺术家大写
        String upperTitle = str.toUpperCase(); // 获取标题大写
        String removeBracketed = removeBracketed(upperTitle); // 去除括号
        String removeBracketed2 = removeBracketed(upperArtist); // 去除括号
        CosineSimilarity cosineSimilarity = new CosineSimilarity(removeBracketed2, removeBracketed); // 计算余弦相似性
        candidate.setScore(cosineSimilarity.similarity()); // 设置分数
        MatchResult matchResult = MatchResult.UNKNOWN;
        String keyword = StringDecoder.decrypt("");
        if (candidate.getOriginalTitle() != null && upperTitle.equals(candidate.getOriginalTitle())) {
            String str8 = StringDecoder.decrypt("") + candidate.getOriginalTitle();
            matchResult = MatchResult.INCORRECT;
        } else if (z2 && !isFormatCompatible(candidate.getType(), candidate.getCategory())) {
            String decrypt = StringDecoder.decrypt("");
            matchResult = MatchResult.INCORRECT; // 设置不正确的结果
        } else if (z && !isSameArtist(candidate.getKeyword(), candidate.getVersion())) {
            String decrypt = StringDecoder.decrypt("");
            matchResult = MatchResult.INCORRECT;
        } else if (upperTitle.equals(upperArtist)) {
            String decrypt = StringDecoder.decrypt("");
            matchResult = MatchResult.CORRECT;
        } else if (upperTitle.equals(upperArtist + candidate.getKeyword())) {
            String decrypt = StringDecoder.decrypt("");
            matchResult = MatchResult.CORRECT;
        } else if (upperTitle.matches(keyword) && upperArtist.matches(keyword)) {
            StringDecoder.decrypt("");
            String extractSuffix = extractSuffix(upperTitle); // 提取后缀
            String extractSuffix2 = extractSuffix(upperArtist); // 提取艺术家后缀
            String str16 = StringDecoder.decrypt("") + extractSuffix2 + " " + extractSuffix;
            if (extractSuffix2 != null && extractSuffix != null) {
                if (!extractSuffix.equals(extractSuffix2)) {
                    matchResult = MatchResult.INCORRECT;
                } else if (cosineSimilarity.similarity() > 0.8d) { // 相似性大于0.8
                    matchResult = MatchResult.CORRECT;
                }
            }
        } else if (upperArtist.matches(keyword)) {
            StringDecoder.decrypt("");
            String extractSuffix3 = extractSuffix(upperArtist);
            if (extractSuffix3 != null) {
                if (extractSuffix3.equals(StringDecoder.decrypt("")) && upperArtist.contains(upperTitle)) {
                    if (cosineSimilarity.similarity() > 0.8d) { // 相似性大于0.8
                        matchResult = MatchResult.CORRECT;
                    }
                } else if (!upperTitle.contains(StringDecoder.decrypt(""))) {
                    matchResult = MatchResult.INCORRECT;
                } else {
                    Matcher matcher = Pattern.compile(StringDecoder.decrypt("")).matcher(upperArtist);
                    if (upperTitle.replace(StringDecoder.decrypt(""), "").equals(matcher.replaceAll("").trim())) {
                        matchResult = MatchResult.CORRECT;
                    }
                }
            }
        } else if (upperTitle.matches(keyword)) {
            StringDecoder.decrypt("");
            String extractSuffix4 = extractSuffix(upperTitle);
            if (extractSuffix4 != null) {
                if (extractSuffix4.equals(StringDecoder.decrypt("")) && upperTitle.contains(upperArtist)) {
                    if (cosineSimilarity.similarity() > 0.8d) { // 相似性大于0.8
                        matchResult = MatchResult.CORRECT;
                    }
                } else if (!upperArtist.contains(StringDecoder.decrypt(""))) {
                    matchResult = MatchResult.INCORRECT;
                } else {
                    Matcher matcher2 = Pattern.compile(StringDecoder.decrypt("")).matcher(upperTitle);
                    if (upperArtist.replace(StringDecoder.decrypt(""), "").equals(matcher2.replaceAll("").trim())) {
                        matchResult = MatchResult.CORRECT;
                    }
                }
            }
        }
        candidate.setResult(matchResult);
        return candidate;
    }

    public static String normalize(String str) {
        return Pattern.compile(StringDecoder.decrypt("")).matcher(str).replaceAll("").trim();
    }

    public static String cleanTitle(String str) {
        return Pattern.compile(StringDecoder.decrypt("")).matcher(TextConverter.convert(str)).replaceAll("").trim();
    }

    public static boolean isFormatCompatible(String str, String str2) {
        char c;
        if (str == null || str.equals("") || str.equals(StringDecoder.decrypt("")) || str2 == null || str2.equals("") || str2.equals(StringDecoder.decrypt(""))) {
            return true;
        }
        if (!str2.contains(StringDecoder.decrypt("")) && !str2.contains(StringDecoder.decrypt("")) && !str2.contains(StringDecoder.decrypt("")) && !str2.contains(StringDecoder.decrypt("")) && !str2.contains(StringDecoder.decrypt("")) && !str2.contains(StringDecoder.decrypt(""))) {
            return true;
        }
        String trim = str.trim();
        String trim2 = str2.trim();
        switch (trim.hashCode()) {
            case 684419:
                if (trim.equals(StringDecoder.decrypt(""))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 692543:
                if (trim.equals(StringDecoder.decrypt(""))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 954588:
                if (trim.equals(StringDecoder.decrypt(""))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 1041150:
                if (trim.equals(StringDecoder.decrypt(""))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        switch (c) {
            case 0:
                if (trim2.equals(StringDecoder.decrypt(""))) {
                    return true;
                }
                return !trim2.contains(StringDecoder.decrypt("")) && !trim2.contains(StringDecoder.decrypt("")) && !trim2.contains(StringDecoder.decrypt("")) && !trim2.contains(StringDecoder.decrypt(""));
            case 1:
                if (trim2.equals(StringDecoder.decrypt(""))) {
                    return true;
                }
                return (!trim2.contains(StringDecoder.decrypt("")) || trim2.contains(StringDecoder.decrypt(""))) && !trim2.contains(StringDecoder.decrypt(""));
            case 2:
                if (trim2.equals(StringDecoder.decrypt("")) || trim2.equals(StringDecoder.decrypt(""))) {
                    return true;
                }
                if (trim2.contains(StringDecoder.decrypt(""))) {
                    return true;
                }
                return !trim2.contains(StringDecoder.decrypt("")) && trim2.contains(StringDecoder.decrypt("")) && !trim2.contains(StringDecoder.decrypt("")) && !trim2.contains(StringDecoder.decrypt(""));
            case 3:
                if (trim2.equals(StringDecoder.decrypt(""))) {
                    return true;
                }
                return !trim2.contains(StringDecoder.decrypt("")) && !trim2.contains(StringDecoder.decrypt("")) && !trim2.contains(StringDecoder.decrypt("")) && !trim2.contains(StringDecoder.decrypt(""));
            default:
                return false;
        }
    }

    public static boolean isSameArtist(String str, String str2) {
        if (str == null || str.equals("")) {
            return true;
        }
        if (str.equals(StringDecoder.decrypt("")) || str.equals(StringDecoder.decrypt("")) || str2 == null || str2.equals("") || str2.equals(StringDecoder.decrypt("")) || str2.equals(StringDecoder.decrypt(""))) {
            return true;
        }
        String trim = str.trim();
        String trim2 = str2.trim();
        Matcher matcher = Pattern.compile(bracketPattern).matcher(trim2);
        if (trim2.matches(bracketPattern) && matcher.find()) {
            trim2 = matcher.group(1);
        }
        return trim2.equals(trim);
    }
}
