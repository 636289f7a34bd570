/*
 * Backs up or restores the app's four SQLite stores on a worker thread while a progress dialog
 * blocks the screen. A button click picks the mode and starts a thread that runs this same
 * object's run(). That method handles the brand, ingredient, recipe and recipe detail stores in
 * that order: each is opened, exported or imported, then closed. After each step the integer
 * result goes to the UI-thread handler, which shows a toast through getMessage, and a final -1
 * dismisses the dialog. The mode and resultCode fields are shared between the UI thread and the
 * worker.
 */
package com.garvitor.eliquidrecipemanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * One instance serves as both the click listener for the two buttons and the body of the worker
 * thread, so the mode set in onClick is the one run() reads.
 */
public class ExportDataActivity extends Activity implements android.view.View.OnClickListener, Runnable {

    /**
     * Chooses export or import for all four stores in one run; there is no per-store choice.
     */
    public enum Mode {
        Backup,
        Restore
    }

    /**
     * Shown for the whole run and closed only when the handler receives -1.
     */
    private ProgressDialog pd;
    private TextView tv;
    /**
     * Written on the UI thread before Thread.start, which makes the value visible to the worker.
     */
    private Mode mode;
    /**
     * Overwritten by the worker after every store, so it only ever holds the latest step's code.
     */
    private int resultCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exportdatalayout);

        Button beginExportButton = (Button) findViewById(R.id.BeginExportButton);
        beginExportButton.setOnClickListener(this);

        Button beginImportButton = (Button) findViewById(R.id.BeginImportButton);
        beginImportButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        // Any view other than the export button counts as restore; only the two buttons are
        // registered here.
        if(v.getId() == R.id.BeginExportButton) {
            mode = Mode.Backup;
        } else {
            mode = Mode.Restore;
        }

        // Indeterminate and not cancelable, so the user cannot dismiss it before the final -1
        // message arrives.
        pd = ProgressDialog.show(ExportDataActivity.this,
                "Exporting Data",
                "Currently exporting data, please wait",
                true, false, null);

        // Database and file I/O run off the UI thread; the activity stays responsive meanwhile.
        Thread thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run(){
        // Fixed order: 0 brand, 1 ingredient, 2 recipe, 3 recipe detail; a failing store does not
        // stop the later ones.
        for(int i = 0; i < 4; i++) {
            switch(i){
                case 0:
                {
                    BrandData bData = new BrandData(this);
                    if(mode == Mode.Backup) {
                        resultCode = bData.exportData();
                    } else {
                        resultCode = bData.importData();
                    }
                    bData.close();
                    break;
                }
                case 1:
                {
                    IngredientData iData = new IngredientData(this);
                    if(mode == Mode.Backup) {
                        resultCode = iData.exportData();
                    } else {
                        resultCode = iData.importData();
                    }
                    iData.close();
                    break;
                }
                case 2:
                {
                    RecipeData rData = new RecipeData(this);
                    if(mode == Mode.Backup) {
                        resultCode = rData.exportData();
                    } else {
                        resultCode = rData.importData();
                    }
                    rData.close();
                    break;
                }
                case 3:
                {
                    RecipeDetailData rDataD = new RecipeDetailData(this);
                    if(mode == Mode.Backup) {
                        resultCode = rDataD.exportData();
                    } else {
                        resultCode = rDataD.importData();
                    }
                    rDataD.close();
                    break;
                }
            }

            // Captured in a final local because the anonymous Runnable needs an unchanging value,
            // while resultCode changes on the next pass.
            final int result = resultCode;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(result);
                }
            });
        }

        // -1 is the end marker; the handler can be called from this thread because it delivers on
        // the looper it was created on.
        handler.sendEmptyMessage(-1);
    }

    /**
     * Codes follow store × 4 + (restore ? 2 : 0) + (failed ? 1 : 0); for example,
     * IngredientData.importData failing returns 7 = 4 + 2 + 1, "Ingredient Restore Failed". Codes
     * outside 0–15 keep the empty default.
     */
    private String getMessage(int messageId) {
        String message = "";
        switch(messageId) {
            case 0:
                message = "Brand Backup Successful";
                break;
            case 1:
                message = "Brand Backup Failed";
                break;
            case 2:
                message = "Brand Restore Successful";
                break;
            case 3:
                message = "Brand Restore Failed";
                break;
            case 4:
                message = "Ingredient Backup Successful";
                break;
            case 5:
                message = "Ingredient Backup Failed";
                break;
            case 6:
                message = "Ingredient Restore Successful";
                break;
            case 7:
                message = "Ingredient Restore Failed";
                break;
            case 8:
                message = "Recipe Backup Successful";
                break;
            case 9:
                message = "Recipe Backup Failed";
                break;
            case 10:
                message = "Recipe Restore Successful";
                break;
            case 11:
                message = "Recipe Restore Failed";
                break;
            case 12:
                message = "Recipe Detail Backup Successful";
                break;
            case 13:
                message = "Recipe Detail Backup Failed";
                break;
            case 14:
                message = "Recipe Detail Restore Successful";
                break;
            case 15:
                message = "Recipe Detail Restore Failed";
                break;
        }

        return message;
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can touch the dialog and show toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // process incoming messages here
            switch(msg.what) {
                case -1: //End
                    pd.dismiss();
                    break;
                default:
                    Toast t = Toast.makeText(ExportDataActivity.this, getMessage(msg.what), Toast.LENGTH_SHORT);
                    t.show();
                    break;
            }

        }
    };

}
