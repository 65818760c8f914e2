package com.github.barteksc.pdfviewer.util;

/**
 * Stand-in for the PDF viewer's page fit policy.
 */
public enum FitPolicy {
    WIDTH
}
