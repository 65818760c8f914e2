package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer's load listener: told the page count once the document is read.
 */
public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
