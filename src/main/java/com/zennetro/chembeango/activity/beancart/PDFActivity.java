/*
 * Displays a PDF bundled in the app assets in a PDFView, loading it two seconds after the screen
 * is built and opening at pageNumber. The view reports page changes into pageNumber, and when
 * loading completes the table of contents is walked recursively.
 */
package com.zennetro.chembeango.activity.beancart;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.util.List;

public class PDFActivity extends BaseActivity2 implements OnPageChangeListener, OnLoadCompleteListener {
    private PDFView pdfView;
    private final Handler handler = new Handler();
    @Override
    protected void initData() {
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	initData();
    	initView();
    }

    @Override
    protected void initView() {
    	addContentView(R.layout.activity_pdf);
    	setSimpleFinish();
    	pdfView =(PDFView) findViewById(R.id.pdfView);
    	// The delayed load is tied to handler so that onDestroy can cancel it if the screen closes
    	// within the two seconds.
    	handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String path = Environment.getExternalStorageDirectory()+"/ChemBeanGo";
				File file = new File(path+"/test.pdf");
		        // Reads the asset, not the file built above; defaultPage uses pageNumber, which is
		        // 0 unless a page change was reported earlier.
		        pdfView.fromAsset("test.pdf") .defaultPage(pageNumber)
		                .onPageChange(PDFActivity.this) 
		                .enableAnnotationRendering(true) 
		                .onLoad(PDFActivity.this)
		                .scrollHandle(new DefaultScrollHandle(PDFActivity.this)).load();
			}
		}, 2000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    int pageNumber = 0;

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
    }

    @Override
    public void loadComplete(int nbPages) {
        pdfView.getDocumentMeta();
        printBookmarksTree(pdfView.getTableOfContents(), "-");
    }

    /**
     * Descends only into bookmarks that have children, adding one dash per level: "-" at the top,
     * "--" one level down.
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {
            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }
}
