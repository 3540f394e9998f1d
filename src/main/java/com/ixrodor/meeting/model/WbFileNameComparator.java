/*
 * Orders WbFileListItem entries. An entry with fileType 0 precedes one with any other type.
 * Otherwise, a null display name sorts after a non-null one, and a name whose first character
 * ShareDocManager.isSymbolName accepts follows other names. Remaining pairs are settled by
 * collating the lowercased names. Results are always -1, 0 or 1.
 */
package com.ixrodor.meeting.model;

import com.drabefen.nativeapi.adaptor.WbFileListItem;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class WbFileNameComparator implements Comparator<WbFileListItem> {

    final Collator collator;

    WbFileNameComparator(ShareDocManager manager) {
        // The collator uses the China locale regardless of the device; the manager argument is not
        // used.
        collator = Collator.getInstance(Locale.CHINA);
    }

    @Override
    public int compare(WbFileListItem pLeft, WbFileListItem pRight) {

        if (pLeft.fileType == 0 && pRight.fileType != 0) {
            return -1;
        }

        if (pLeft.fileType != 0 && pRight.fileType == 0) {
            return 1;
        }

        // Example: a null name against a named entry of the same type group returns 1; two nulls
        // compare equal.
        if (pLeft.wszFileDisplayName == null) {
            return pRight.wszFileDisplayName == null ? 0 : 1;
        }

        if (pRight.wszFileDisplayName == null) {
            return -1;
        }

        // 识别为符号的名称排在字母之后
        boolean leftSymbol = !pLeft.wszFileDisplayName.isEmpty()
                && ShareDocManager.isSymbolName(pLeft.wszFileDisplayName.substring(0, 1));
        boolean rightSymbol = !pRight.wszFileDisplayName.isEmpty()
                && ShareDocManager.isSymbolName(pRight.wszFileDisplayName.substring(0, 1));

        if (leftSymbol && !rightSymbol) {
            return 1;
        }

        if (!leftSymbol && rightSymbol) {
            return -1;
        }

        Locale locale = Locale.getDefault();

        CollationKey leftKey = collator.getCollationKey(pLeft.wszFileDisplayName.toLowerCase(locale));
        CollationKey rightKey = collator.getCollationKey(pRight.wszFileDisplayName.toLowerCase(locale));

        if (leftKey.equals(rightKey)) {
            return 0;
        }

        // Equal keys already returned 0 above, so compareTo's sign is narrowed to 1 or -1.
        return leftKey.compareTo(rightKey) >= 0 ? 1 : -1;
    }
}
