package com.mibevo.internal.utilities;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Adds the list tags Html.fromHtml does not handle: each list item starts on a new line with a
 * bullet, and a list ends with a line break.
 */
public class ATCHtmlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Only opening li tags and closing ul and ol tags act. Items of ordered lists get the same
        // bullet, not numbers.
        if (tag.equalsIgnoreCase("li") && opening) {
            output.append("\n\u2022 ");
        } else if ((tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) && !opening) {
            output.append("\n");
        }
    }
}
