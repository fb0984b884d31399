package com.obbedex.business.kfcenter.common.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Splits a text formatted from a MessageFormat template back into the template's fixed parts and the
 * argument parts (at the {n} placeholders), so that each segment is voiced once and reused.
 */
public class MessageFormatUtil {
    private static final Pattern ARG = Pattern.compile("\\{\\d+\\}");

    private final String[] _fixedParts;
    private final Pattern _pattern;

    public MessageFormatUtil(String template) {
        _fixedParts = ARG.split(template, -1);
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < _fixedParts.length; i++) {
            regex.append(i > 0 ? "(.*?)" : "").append(Pattern.quote(_fixedParts[i]));
        }
        _pattern = Pattern.compile(regex.toString(), Pattern.DOTALL);
    }

    public List<String> getSegments(String formattedText) {
        List<String> segments = new ArrayList<>();
        Matcher m = _pattern.matcher(formattedText);
        if (!m.matches()) {
            segments.add(formattedText);
            return segments;
        }
        for (int i = 0; i < _fixedParts.length; i++) {
            String arg = i > 0 ? m.group(i) : null;
            for (String part : new String[]{arg, _fixedParts[i]}) {
                if (StringUtils.isNotBlank(part)) {
                    segments.add(part);
                }
            }
        }
        return segments;
    }
}
