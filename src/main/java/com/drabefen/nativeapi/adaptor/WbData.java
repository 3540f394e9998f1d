/*
 * Nests a white board document: PWBData wraps a WBDocData, which lists its pages, and each page
 * has a Size, a background picture and its graphics objects.
 */
package com.drabefen.nativeapi.adaptor;

/**
 * White board document data: the document, its pages and their graphics.
 */
public class WbData {

    public static class Size {
        public int cx;
        public int cy;
    }

    public static class PWBData {
        public WBDocData document;
    }

    public static class WBDocData {
        public String fileGuid;
        public String fileName;
        public String filextName;
        public int docType;
        /**
         * pageCount is stored apart from pageVector, and this class does not keep the two in step.
         */
        public int pageCount;
        public WBPageData[] pageVector;
    }

    public static class WBPageData {
        public int pageIndex;
        public Size pageSize;
        public WBGraphics.WBPictureGraphics bgGraphics;
        public WBGraphics.WBGraphicsObj[] graphicsobjList;
    }
}
