/*
 * Mimics the PDF viewer's paging for tests: load posts page counting to the main looper, and
 * jumpTo then moves a clamped current page.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.InputStream;

/**
 * Stand-in for the PDF viewer, whose native renderer can't load on this host. It keeps the
 * viewer's page logic (loading an asset, counting its pages with PDFBox, the current page and its
 * listeners) and draws nothing.
 */
public class PDFView extends View {

    private int mCurrentPage;
    private int mPageCount;
    private OnPageChangeListener mOnPageChangeListener;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public void jumpTo(int page) {
        jumpTo(page, false);
    }

    /**
     * withAnimation is ignored in this stub, while the library can animate the scroll to the page.
     */
    public void jumpTo(int page, boolean withAnimation) {
        int target = Math.max(0, Math.min(page, mPageCount - 1));
        if (mPageCount > 0 && target != mCurrentPage) {
            showPage(target);
        }
    }

    private void showPage(int page) {
        mCurrentPage = page;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChanged(page, mPageCount);
        }
    }

    public class Configurator {

        private final String mAssetName;
        private int mDefaultPage;
        private OnPageChangeListener mPageChangeListener;
        private OnLoadCompleteListener mLoadCompleteListener;

        private Configurator(String assetName) {
            mAssetName = assetName;
        }

        public Configurator defaultPage(int defaultPage) {
            mDefaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            mPageChangeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            mLoadCompleteListener = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            return this;
        }

        public Configurator nightMode(boolean nightMode) {
            return this;
        }

        /**
         * Reads the document on the main thread after the current work, as a load ends after the
         * screen is up. A document that can't be read has no pages.
         */
        public void load() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    int pageCount = 0;
                    try (InputStream in = getContext().getAssets().open(mAssetName);
                         PDDocument document = Loader.loadPDF(in.readAllBytes())) {
                        pageCount = document.getNumberOfPages();
                    } catch (Exception e) {
                        // A read failure still reports zero pages to loadComplete in this stub,
                        // whereas the library reports the error and does not call it.
                        e.printStackTrace();
                    }
                    mPageCount = pageCount;
                    mOnPageChangeListener = mPageChangeListener;
                    if (pageCount > 0) {
                        showPage(Math.max(0, Math.min(mDefaultPage, pageCount - 1)));
                    }
                    if (mLoadCompleteListener != null) {
                        mLoadCompleteListener.loadComplete(pageCount);
                    }
                }
            });
        }
    }
}
