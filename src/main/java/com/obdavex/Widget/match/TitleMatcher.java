/*
 * Decides which candidates in a list match by comparing each candidate's title text with its
 * artist text. selectBest runs evaluate on every candidate that has a non-null title. evaluate
 * cleans and upper-cases both strings, stores their cosine similarity as the score, then walks an
 * ordered chain of checks that sets CORRECT or INCORRECT, or leaves UNKNOWN. The other static
 * helpers feed that chain: suffix extraction, bracket removal, a type/category format check and a
 * keyword/version artist check. All regexes and literals are obtained from StringDecoder at
 * runtime.
 */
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
    /**
     * Decoded once at class load; isSameArtist keeps only its group 1 when a value matches it.
     */
    private static final String bracketPattern = StringDecoder.decrypt("");

    /**
     * Returns group 1 of a decoded regex, passed through chineseNumeralsToDigits, or null when the
     * whole string doesn't match. Null also comes back when the group begins the string and occurs
     * only once, so a string that is nothing but its suffix has no suffix.
     */
    public static String extractSuffix(String str) {
        String regex = StringDecoder.decrypt("");
        // matches demands a whole-string match; find then runs the same regex again only to read
        // the groups.
        if (str.matches(regex)) {
            Matcher matcher = Pattern.compile(regex).matcher(str);
            if (matcher.find()) {
                String group = matcher.group(1);
                if (str.startsWith(group) && str.indexOf(group) == str.lastIndexOf(group)) {
                    return null;
                }
                // index is at least 1 here, because a group found only at position 0 returned null
                // above, so index - 1 is a valid start.
                int index = str.lastIndexOf(group);
                String before = str.substring(index - 1, index);
                // A single preceding character that fits a second decoded pattern becomes part of
                // the suffix.
                if (before.matches(StringDecoder.decrypt(""))) {
                    group = before + group;
                }
                return TextCodec.chineseNumeralsToDigits(group);
            }
        }
        return null;
    }

    /**
     * Deletes every occurrence of group 1's text when the whole string matches the decoded regex;
     * any other input comes back unchanged.
     */
    public static String removeBracketed(String str) {
        String regex = StringDecoder.decrypt("");
        if (str.matches(regex)) {
            Matcher matcher = Pattern.compile(regex).matcher(str);
            if (matcher.find()) {
                return str.replace(matcher.group(1), "");
            }
        }
        return str;
    }

    /**
     * Keeps every CORRECT candidate in input order. Among UNKNOWN ones, only the single best score
     * of at least 0.85 is appended last, and a tie keeps the earlier candidate. INCORRECT
     * candidates and null titles are dropped. For example, UNKNOWN scores 0.9 and 0.95 add only
     * the 0.95 one, and a lone 0.84 adds nothing.
     */
    public static ArrayList<MatchCandidate> selectBest(ArrayList<MatchCandidate> candidates, boolean checkArtist, boolean checkFormat) {
        ArrayList<MatchCandidate> selected = new ArrayList<>();
        MatchCandidate best = null;

        for (MatchCandidate candidate : candidates) {
            if (candidate.getTitle() != null) {
                // evaluate mutates and returns the same object, so score and result stay on the
                // input candidates.
                MatchCandidate evaluated = evaluate(candidate, checkArtist, checkFormat);
                MatchResult result = evaluated.getResult();
                if (result == MatchResult.CORRECT) {
                    selected.add(candidate);
                } else if (result == MatchResult.UNKNOWN) {
                    double score = evaluated.getScore();
                    if (score >= 0.85d && (best == null || best.getScore() < score)) {
                        best = evaluated;
                    }
                }
            }
        }
        if (best != null) {
            selected.add(best);
        }
        return selected;
    }

    // 比较标题与艺术家并设置匹配结果
    private static MatchCandidate evaluate(MatchCandidate candidate, boolean checkArtist, boolean checkFormat) {
        // Both strings get the same cleaning so the equality checks below compare like with like.
        String title = cleanTitle(candidate.getTitle());
        String artist = cleanTitle(candidate.getArtist());
        String message = StringDecoder.decrypt("") + artist + " " + title;
        // Normalizing is skipped when both strings match the decoded pattern or when the title
        // contains the keyword; otherwise a further decoded pattern is stripped from both.
        if ((!title.matches(StringDecoder.decrypt("")) || !artist.matches(StringDecoder.decrypt(""))) && !title.contains(candidate.getKeyword())) {
            title = normalize(title);
            artist = normalize(artist);
        }

        String upperArtist = artist.toUpperCase(); // 获取艺术家大写
        String upperTitle = title.toUpperCase(); // 获取标题大写
        String bareTitle = removeBracketed(upperTitle); // 去除括号
        String bareArtist = removeBracketed(upperArtist); // 去除括号
        // Similarity uses the bracket-stripped forms, while the equality tests below use
        // upperTitle and upperArtist with brackets kept; the score is stored whatever the result.
        CosineSimilarity cosineSimilarity = new CosineSimilarity(bareArtist, bareTitle); // 计算余弦相似性
        candidate.setScore(cosineSimilarity.similarity()); // 设置分数
        MatchResult matchResult = MatchResult.UNKNOWN;
        String keyword = StringDecoder.decrypt("");
        // The first branch that applies decides, so the rejecting checks (original title, format,
        // artist) run before any accepting one. Note that upperTitle is compared with
        // getOriginalTitle exactly as stored.
        if (candidate.getOriginalTitle() != null && upperTitle.equals(candidate.getOriginalTitle())) {
            String str8 = StringDecoder.decrypt("") + candidate.getOriginalTitle();
            matchResult = MatchResult.INCORRECT;
        } else if (checkFormat && !isFormatCompatible(candidate.getType(), candidate.getCategory())) {
            String decrypt = StringDecoder.decrypt("");
            matchResult = MatchResult.INCORRECT; // 设置不正确的结果
        } else if (checkArtist && !isSameArtist(candidate.getKeyword(), candidate.getVersion())) {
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
            String titleSuffix = extractSuffix(upperTitle); // 提取后缀
            String artistSuffix = extractSuffix(upperArtist); // 提取艺术家后缀
            String suffixMessage = StringDecoder.decrypt("") + artistSuffix + " " + titleSuffix;
            if (artistSuffix != null && titleSuffix != null) {
                if (!titleSuffix.equals(artistSuffix)) {
                    matchResult = MatchResult.INCORRECT;
                } else if (cosineSimilarity.similarity() > 0.8d) { // 相似性大于0.8
                    matchResult = MatchResult.CORRECT;
                }
            }
        } else if (upperArtist.matches(keyword)) {
            StringDecoder.decrypt("");
            String artistSuffix = extractSuffix(upperArtist);
            if (artistSuffix != null) {
                if (artistSuffix.equals(StringDecoder.decrypt("")) && upperArtist.contains(upperTitle)) {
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
            String titleSuffix = extractSuffix(upperTitle);
            if (titleSuffix != null) {
                if (titleSuffix.equals(StringDecoder.decrypt("")) && upperTitle.contains(upperArtist)) {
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
        // A result is always written, so UNKNOWN also overwrites any earlier value.
        candidate.setResult(matchResult);
        return candidate;
    }

    public static String normalize(String str) {
        // Removes every match of a decoded pattern, then trims the ends.
        return Pattern.compile(StringDecoder.decrypt("")).matcher(str).replaceAll("").trim();
    }

    public static String cleanTitle(String str) {
        // Converts through TextConverter before stripping and trimming, so the regex sees
        // converted text.
        return Pattern.compile(StringDecoder.decrypt("")).matcher(TextConverter.convert(str)).replaceAll("").trim();
    }

    public static boolean isFormatCompatible(String type, String category) {
        char c;
        // Compatible by default: null, empty or placeholder values on either side pass, and so
        // does a category with none of six decoded markers. Only the remaining cases classify the
        // type.
        if (type == null || type.equals("") || type.equals(StringDecoder.decrypt("")) || category == null || category.equals("") || category.equals(StringDecoder.decrypt(""))) {
            return true;
        }
        if (!category.contains(StringDecoder.decrypt("")) && !category.contains(StringDecoder.decrypt("")) && !category.contains(StringDecoder.decrypt("")) && !category.contains(StringDecoder.decrypt("")) && !category.contains(StringDecoder.decrypt("")) && !category.contains(StringDecoder.decrypt(""))) {
            return true;
        }
        String typeText = type.trim();
        String categoryText = category.trim();
        // hashCode narrows the choice and equals confirms it, mapping the trimmed type to branch 0
        // to 3; 65535 marks an unrecognized type.
        switch (typeText.hashCode()) {
            case 684419:
                if (typeText.equals(StringDecoder.decrypt(""))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 692543:
                if (typeText.equals(StringDecoder.decrypt(""))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 954588:
                if (typeText.equals(StringDecoder.decrypt(""))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 1041150:
                if (typeText.equals(StringDecoder.decrypt(""))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Each known type accepts an exact category value, or else needs certain markers present
        // or absent. An unrecognized type reaches default and is incompatible.
        switch (c) {
            case 0:
                if (categoryText.equals(StringDecoder.decrypt(""))) {
                    return true;
                }
                return !categoryText.contains(StringDecoder.decrypt("")) && !categoryText.contains(StringDecoder.decrypt("")) && !categoryText.contains(StringDecoder.decrypt("")) && !categoryText.contains(StringDecoder.decrypt(""));
            case 1:
                if (categoryText.equals(StringDecoder.decrypt(""))) {
                    return true;
                }
                // Here one marker is tolerated only when a second one is also present, and a third
                // marker must be absent.
                return (!categoryText.contains(StringDecoder.decrypt("")) || categoryText.contains(StringDecoder.decrypt(""))) && !categoryText.contains(StringDecoder.decrypt(""));
            case 2:
                // This type accepts two exact values or one marker outright; otherwise exactly one
                // marker must be present and three absent.
                if (categoryText.equals(StringDecoder.decrypt("")) || categoryText.equals(StringDecoder.decrypt(""))) {
                    return true;
                }
                if (categoryText.contains(StringDecoder.decrypt(""))) {
                    return true;
                }
                return !categoryText.contains(StringDecoder.decrypt("")) && categoryText.contains(StringDecoder.decrypt("")) && !categoryText.contains(StringDecoder.decrypt("")) && !categoryText.contains(StringDecoder.decrypt(""));
            case 3:
                if (categoryText.equals(StringDecoder.decrypt(""))) {
                    return true;
                }
                return !categoryText.contains(StringDecoder.decrypt("")) && !categoryText.contains(StringDecoder.decrypt("")) && !categoryText.contains(StringDecoder.decrypt("")) && !categoryText.contains(StringDecoder.decrypt(""));
            default:
                return false;
        }
    }

    public static boolean isSameArtist(String expected, String actual) {
        // Only a real mismatch returns false: null, empty or placeholder values on either side
        // pass without comparing.
        if (expected == null || expected.equals("")) {
            return true;
        }
        if (expected.equals(StringDecoder.decrypt("")) || expected.equals(StringDecoder.decrypt("")) || actual == null || actual.equals("") || actual.equals(StringDecoder.decrypt("")) || actual.equals(StringDecoder.decrypt(""))) {
            return true;
        }
        String expectedText = expected.trim();
        String actualText = actual.trim();
        Matcher matcher = Pattern.compile(bracketPattern).matcher(actualText);
        // When actual fits bracketPattern, only its group 1 is compared, so any text around that
        // group is ignored; the comparison is exact and case-sensitive after trimming.
        if (actualText.matches(bracketPattern) && matcher.find()) {
            actualText = matcher.group(1);
        }
        return actualText.equals(expectedText);
    }
}
