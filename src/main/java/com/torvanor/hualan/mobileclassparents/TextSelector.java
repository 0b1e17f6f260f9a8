/*
 * Reports which words fall inside a selection rectangle to a TextProcessor. A line is kept when it
 * overlaps the box vertically. Lines that cross the box top are cut from the box's left edge,
 * lines that cross the bottom are cut at its right edge, and lines that cross both are cut to the
 * span between the two edges. Each kept line is reported as onStartLine, then its matching words,
 * then onEndLine.
 */
package com.torvanor.hualan.mobileclassparents;

import android.graphics.RectF;

import java.util.ArrayList;

class TextSelector {
    /**
     * Each row is one line of text, and each row must hold at least one word, because only line[0]
     * gives the row's vertical extent.
     */
    private final TextWord[][] mText;
    private final RectF mSelectBox;

    public TextSelector(final TextWord[][] text, final RectF selectBox) {
        super();
        mText = text;
        mSelectBox = selectBox;
    }

    public void select(final TextProcessor tp) {
        if (mText == null || mSelectBox == null)
            return;
        final ArrayList<TextWord[]> lines = new ArrayList<TextWord[]>();
        for (final TextWord[] line : mText) {
            if (line[0].bottom > mSelectBox.top && line[0].top < mSelectBox.bottom) {
                lines.add(line);
            }
        }

        for (final TextWord[] line : lines) {
            // Example: box top 100, bottom 200, left 50. A line from 90 to 110 is startPart only,
            // so min_x is 50 and words whose right edge is past 50 are reported.
            final boolean startPart = line[0].top < mSelectBox.top;
            final boolean endPart = line[0].bottom > mSelectBox.bottom;
            float min_x = Float.NEGATIVE_INFINITY;
            float max_x = Float.POSITIVE_INFINITY;

            if (startPart && endPart) {
                min_x = Math.min(mSelectBox.left, mSelectBox.right);
                max_x = Math.max(mSelectBox.left, mSelectBox.right);
            } else if (startPart) {
                min_x = mSelectBox.left;
            } else if (endPart) {
                max_x = mSelectBox.right;
            }
            tp.onStartLine();
            for (final TextWord word : line) {
                // Strict comparisons, so a word that only touches a bound is left out.
                if (word.right > min_x && word.left < max_x) {
                    tp.onWord(word);
                }
            }
            tp.onEndLine();
        }
    }
};
