/*
 * Sends print jobs and status queries to the printer whose native handle the given connector
 * currently holds. printBitmap runs a fixed sequence on that one handle: drawer kick, paper
 * positioning, raster image, feed, cut, and an optional result query. Every method reads the
 * handle fresh from the connector, so calls only reach a printer after a successful connect.
 */
package com.bratatix.autoreplyprint.cmprint;

import android.graphics.Bitmap;

import com.bratatix.autoreplyprint.AutoReplyPrint;
import com.sun.jna.Pointer;

public class CMPrintCommon {
    public static final int CMCutterNoCutPaper = 0;
    public static final int CMCutterFullCutPaper = 1;
    public static final int CMCutterHalfCutPaper = 2;
    public static final int CMPaperTypeSerialPaper = 1;
    public static final int CMPaperTypeGapPaper = 2;
    public static final int CMPaperTypeMarkPaper = 3;

    /**
     * Steps run in a fixed order: drawer kicks first, then paper-type handling around the image,
     * then feed and cut. A zero or negative feedDots skips the feed, and a cutMode other than 1 or
     * 2 skips the cut.
     */
    public static boolean printBitmap(CMPrinterConnector con, Bitmap bmp, int paperWhere, boolean openDrawer, int feedDots, int cutMode, int queryTimeout){
        Pointer p = con.getCurrentPrinterHandle();
        if(openDrawer){
            // Both drawer numbers 0 and 1 get the same kick, so the caller need not know which one
            // is wired.
            AutoReplyPrint.INSTANCE.CP_Pos_KickOutDrawer(p, 0, 100, 100);
            AutoReplyPrint.INSTANCE.CP_Pos_KickOutDrawer(p, 1, 100, 100);
        }

        if(paperWhere == CMPaperTypeGapPaper){
            AutoReplyPrint.INSTANCE.CP_Port_Write(p, new  byte[] {}, 3, 10000);
        }
        boolean ok = AutoReplyPrint.CP_Pos_PrintRasterImageFromData_Helper.PrintRasterImageFromBitmap(p,bmp.getWidth(),bmp.getHeight(),bmp,2,1);
        if(paperWhere == CMPaperTypeGapPaper){
            AutoReplyPrint.INSTANCE.CP_Port_Write(p, new  byte[] {}, 3, 10000);
        }else if(paperWhere == CMPaperTypeMarkPaper){
            AutoReplyPrint.INSTANCE.CP_BlackMark_FindNextBlackMark(p);
        }
        if(feedDots>0){ AutoReplyPrint.INSTANCE.CP_Pos_FeedDot(p,feedDots); }
        if(cutMode == CMCutterFullCutPaper){ AutoReplyPrint.INSTANCE.CP_Pos_FullCutPaper(p); }
        else if(cutMode == CMCutterHalfCutPaper){ AutoReplyPrint.INSTANCE.CP_Pos_HalfCutPaper(p); }
        // With queryTimeout 0 the result is the raster call's result. With, say, 3000 it is
        // replaced entirely by the query result, so an earlier false can become true.
        if(queryTimeout>0){
            ok = AutoReplyPrint.INSTANCE.CP_Pos_QueryPrintResult(p,queryTimeout);
        }
        return ok;
    }

    public static boolean printSelfTestPage(CMPrinterConnector con){
        Pointer p = con.getCurrentPrinterHandle();
        return AutoReplyPrint.INSTANCE.CP_Pos_PrintSelfTestPage(p);
    }

    public static CMPrinterRTStatus queryPrinterRTStatus(CMPrinterConnector con){
        Pointer p = con.getCurrentPrinterHandle();
        int mask = AutoReplyPrint.INSTANCE.CP_Pos_QueryRTStatus(p,3000);
        // A mask of zero is reported as null rather than as a status object, so callers must
        // null-check.
        if(mask != 0){
            return new CMPrinterRTStatus(mask);
        }else{
            return null;
        }
    }
}
