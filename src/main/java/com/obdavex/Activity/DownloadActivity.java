/*
 * Manages downloads: it shows the download tasks held by DownloadService and the folders already
 * saved on disk, starts new downloads from a typed URL, plays local episodes and deletes or moves
 * files. At the end of initViews it starts the service. When a TaskQueue event arrives with
 * request code 7903113, downloadServiceBinderToThisMethod stores that binder and rebuilds both
 * lists. Saved media is laid out as root/folder/movie/episode, with the playable file inside the
 * episode directory. The player talks back through EventBus events that carry sessionId. Those
 * handlers work on episodeGrid, which playLocalFile sets. saveRecord keeps the last played movie
 * and episode per top folder in SettingDao.
 */
package com.obdavex.Activity;

import static com.obdavex.config.ThemePresets.presets;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.obdavex.APPAplication;
import com.obdavex.Activity.player.PlayerParams;
import com.obdavex.Activity.player.SetItemMenuEvent;
import com.obdavex.Service.DownloadService;
import com.obdavex.StringDecoder;
import com.obdavex.Utils.AppInfoUtil;
import com.obdavex.Utils.DensityUtils;
import com.obdavex.Utils.DimenUtil;
import com.obdavex.Utils.FileUtil;
import com.obdavex.Utils.ScreenUtils;
import com.obdavex.Widget.SwipeView.SwipeRefreshLayout;
import com.obdavex.Widget.window.WindowHelper;
import com.obdavex.Widget.download.DownloadConfig;
import com.obdavex.Widget.download.DownloadInfo;
import com.obdavex.Widget.download.DownloadListener;
import com.obdavex.Widget.download.WebPageLoader;
import com.obdavex.data.AppInfo;
import com.obdavex.data.SettingDao;
import com.obdavex.download2.FileServer;
import com.obdavex.download2.SegmentDownloader;
import com.mopub.unity.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements OnClickListener so that onClick can handle three kinds of view: the back button, the
 * add button and the episode options that OnSetItemMenu places in the player's menu grid.
 */
public class DownloadActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String logTag = StringDecoder.decrypt("");
    /**
     * The order of these six labels must match the case indices in onTaskMenuChosen, because the
     * dialog reports the position of the tapped item.
     */
    private static final String[] menuItems={
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
    };
    private SharedPreferences settingsPrefs, downloadPrefs;
    private WebPageLoader pageLoader;
    /**
     * Stays null until the service posts its TaskQueue. refreshTaskList, removeTask and the bulk
     * removal methods dereference it, so they can only run after that event.
     */
    private DownloadService.TaskQueue downloadBinder;
    private SettingDao downloadDao;
    /**
     * These three are set together by startTaskDownload. onActivityResult reads them when the
     * player started with request code 1001 returns.
     */
    private FileServer currentDownloader;
    private SegmentDownloader currentTask;
    private DownloadService.DownloadTask currentItem;
    /**
     * sessionId is a timestamp set in initViews, and player events are ignored unless they carry
     * it. selectedName holds the last episode passed to saveRecord; OnSetItemMenu uses it to tint
     * the matching option.
     */
    private String sessionId, selectedName;
    private SetItemMenuEvent menuEvent;
    /**
     * Set by playLocalFile to the episode grid of the folder last played. highlightEpisode,
     * OnPlayNextVideo and OnSetItemMenu all read it, so it is null until an episode has been
     * opened here.
     */
    private GridLayout episodeGrid;
    private ImageView statusIcon;
    private AVLoadingIndicatorView loadingIndicator;
    private Intent serviceIntent;
    /**
     * Row index into presets. Column 1 is used as the accent colour and column 2 as the secondary
     * colour throughout this class.
     */
    private int themeIndex;
    private LinearLayout taskListLayout,folderListLayout,emptyTaskView;
    private SwipeRefreshLayout refreshLayout;
    private File downloadRoot;
    private TextView emptyHintView;
    /**
     * When listsEnabled is false, both list-building methods return at once. nextInProgress stops
     * a second next-episode request from starting while one is being handled; every exit path in
     * OnPlayNextVideo and playEpisodeIn resets it.
     */
    private boolean listsEnabled=true,nextInProgress;

    /**
     * The view is the confirm button. Its parent holds the four input fields, and its tag is the
     * dialog that createNameInputView stored. If the URL field fails the check below, nothing
     * happens and the dialog stays open.
     */
    private void confirmNameInput(View view){
        final View nameView=(View)view.getParent();
        String video=((EditText)nameView.findViewById(R.drawable.ic_aspect_ratio)).getText().toString();
        String movie=((EditText)nameView.findViewById(com.unity3d.player.R.drawable.ia_round_overlay_bg)).getText().toString();
        String drama=((EditText)nameView.findViewById(com.unity3d.player.R.drawable.ia_sel_mute)).getText().toString();
        String folder=((EditText)nameView.findViewById(com.unity3d.player.R.drawable.ia_sel_expand_collapse)).getText().toString();
        AlertDialog dialog=(AlertDialog)view.getTag();

        if (!video.equals("") && !video.matches(StringDecoder.decrypt(""))){
            // A URL without the required prefix shows a toast and returns before anything is
            // queued, leaving the dialog open for correction.
            if (!video.startsWith(StringDecoder.decrypt(""))) {
                Toast.makeText(this,StringDecoder.decrypt(""),Toast.LENGTH_SHORT).show();
                return;
            }

            // One Date instance feeds all three defaults, so any empty name fields are filled from
            // the same moment, each with its own pattern.
            Date date=new Date();
            if (movie.equals("") || movie.matches(StringDecoder.decrypt(""))) {
                SimpleDateFormat dateFormat=new SimpleDateFormat(StringDecoder.decrypt(""), Locale.getDefault());
                movie=dateFormat.format(date);
            }
            if (drama.equals("") || drama.matches(StringDecoder.decrypt(""))) {
                SimpleDateFormat dateFormat=new SimpleDateFormat(StringDecoder.decrypt(""), Locale.getDefault());
                drama=dateFormat.format(date);
            }
            if (folder.equals("") || folder.matches(StringDecoder.decrypt(""))) {
                SimpleDateFormat dateFormat=new SimpleDateFormat(StringDecoder.decrypt(""), Locale.getDefault());
                folder=dateFormat.format(date);
            }

            // The loader holds a single listener, which is replaced on every confirm, so the most
            // recently set listener handles the result.
            pageLoader.setListener(new DownloadListener(){
                @Override
                public void onStarted(){}
                @Override
                public void onComplete(DownloadInfo info){
                    // The resolved info becomes a new service task. The service is then started
                    // again so the lists refresh, and the folder list is rebuilt before the
                    // spinner is swapped back for the add icon.
                    downloadBinder.addTask(info.getKind(), false,info.getTitle(),info.getGroup(),
                            info.getCategory(),info.getUrl(),info.getHeaders(),null);
                    startDownloadService();
                    refreshFolderList();
                    loadingIndicator.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.VISIBLE);
                    Toast.makeText(DownloadActivity.this,StringDecoder.decrypt(""),Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onFinished(String errorMessage){
                    loadingIndicator.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.VISIBLE);
                    Toast.makeText(DownloadActivity.this,errorMessage,Toast.LENGTH_SHORT).show();
                }
            });
            // The three names and the URL are passed in the order movie, drama, folder, video.
            DownloadConfig option=new DownloadConfig(false,movie,drama,folder,video,null,
                    null,null,0);
            pageLoader.enqueueTask(option);

            // The spinner replaces the add icon until onComplete or onFinished swaps them back.
            loadingIndicator.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.GONE);

            // The dialog closes only after the request has been queued; the earlier returns leave
            // it open.
            dialog.cancel();
        }
    }

    /**
     * Pull-to-refresh only restarts the service. The lists and the refresh spinner are updated
     * later, when downloadServiceBinderToThisMethod receives the binder.
     */
    private void onRefreshRequested(){
        startDownloadService();
    }

    /**
     * The task was stored as the row's tag in refreshTaskList.
     */
    private void onTaskClicked(View view){
        startTaskDownload((DownloadService.DownloadTask)view.getTag());
    }

    /**
     * Maps the menu positions as follows: 0 deletes this task with its files, 1 and 2 remove tasks
     * by state through removeTasksByStatus, 3 removes all tasks, 4 removes this task but moves its
     * files, and 5 copies its URL. The service is restarted after every choice so that both lists
     * are redrawn.
     */
    private void onTaskMenuChosen(DownloadService.DownloadTask task,DialogInterface di,int item){
        switch (item){
            case 0:
                removeTask(true,task);
                break;
            case 1:
                removeTasksByStatus(true);
                break;
            case 2:
                removeTasksByStatus(false);
                break;
            case 3:
                removeAllTasks();
                break;
            case 4:
                removeTask(false,task);
                break;
            case 5:
                copyLink(task);
                break;
        }
        startDownloadService();
    }

    /**
     * Returns false, so the long click is reported as not consumed.
     */
    private boolean showTaskMenu(View view){
        final DownloadService.DownloadTask task=(DownloadService.DownloadTask)view.getTag();
        final AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(StringDecoder.decrypt(""));
        builder.setItems(menuItems,(di,item)->onTaskMenuChosen(task,di,item));

        builder.create().show();
        return false;
    }

    /**
     * Runs FileUtil.restoreFiles on a worker thread, with dir as both arguments. The spinner is
     * shown first and is hidden again for each message the restore reports.
     */
    private void packFolderAsync(final File dir, DialogInterface di, int item){
        Toast.makeText(getApplicationContext(),StringDecoder.decrypt(""),Toast.LENGTH_SHORT).show();
        loadingIndicator.setVisibility(View.VISIBLE);
        statusIcon.setVisibility(View.GONE);

        new Thread(){
            // showResult changes views, so it is reached only through postResult, which moves it
            // onto the UI thread.
            private void showResult(String message){
                refreshFolderList();
                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                loadingIndicator.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
            }
            private void postResult(final String message){
                runOnUiThread(()->showResult(message));
            }
            @Override
            public void run(){
                super.run();
                FileUtil.restoreFiles(dir,dir,message->postResult(message));
            }
        }.start();
    }

    /**
     * The tag is a File set by refreshFolderList, toggleFolderExpanded or loadEpisodes. hasSet
     * checks for a marker file inside it. The neutral pack button is added only for episode
     * entries (isDir true) that contain the marker.
     */
    private boolean showFileMenu(boolean isDir,View view){
        final File file=(File)view.getTag();

        boolean hasSet=(new File(file,StringDecoder.decrypt(""))).exists();
        AlertDialog dialog=new AlertDialog.Builder(this).create();
        String message=isDir && hasSet?StringDecoder.decrypt(""):
                StringDecoder.decrypt("")+file.getName()+StringDecoder.decrypt("");
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,StringDecoder.decrypt(""),
                (di,item)->deleteFolder(file,di,item));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,StringDecoder.decrypt(""),
                (di,item)->{});
        if (isDir && hasSet){
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL,StringDecoder.decrypt(""),
                    (di,item)->packFolderAsync(file,di,item));
        }
        dialog.show();
        // Button colours are applied after show(), because AlertDialog.getButton returns the
        // buttons only once the dialog has been created.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((Integer) presets[themeIndex][1]);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor((Integer) presets[themeIndex][2]);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor((Integer) presets[themeIndex][1]);
        return false;
    }

    /**
     * Deletes the file and any saved record, then rebuilds the folder list and recomputes the
     * empty-state views from the new child counts.
     */
    private void deleteFolder(File file,DialogInterface di,int item){
        deleteFileAndRecord(file);
        refreshFolderList();
        updateEmptyState();
    }

    /**
     * The view is a folder row. Whether it is expanded is stored as a Boolean tag on its toggle
     * label; refreshFolderList sets it to false. Collapsing hides the grid area and drops the
     * movie rows. Expanding lists the folder's entries as movie rows and reopens the remembered
     * one.
     */
    private void toggleFolderExpanded(View view){
        TextView text=view.findViewById(com.unity3d.player.R.drawable.tt_privacy_webview_bg);
        boolean expanded=(Boolean)text.getTag();
        if (expanded){
            text.setTag(false);
            text.setText(StringDecoder.decrypt(""));

            view.findViewById(com.unity3d.player.R.drawable.tt_playable_btn_bk).setVisibility(View.GONE);
            ((LinearLayout)view.findViewById(com.unity3d.player.R.drawable.tt_refreshing_video_textpage_normal)).
                    removeAllViews();
        }else{
            text.setTag(true);
            text.setText(StringDecoder.decrypt(""));

            view.findViewById(com.unity3d.player.R.drawable.tt_playable_btn_bk).setVisibility(View.VISIBLE);
            final GridLayout grid=view.findViewById(com.unity3d.player.R.drawable.tt_playable_progress_style);
            // Column count uses integer division. For example, a 1080 px screen at density 2.75
            // makes 88 dp equal 242 px, which gives 4 columns. loadEpisodes later divides the
            // screen width by this count.
            grid.setColumnCount(ScreenUtils.getScreenWidth(this) /
                    DensityUtils.dp2px(this,88.0F));
            String folder=((TextView)view.findViewById(com.unity3d.player.R.drawable.tt_privacy_btn_bg)).getText().toString();

            LinearLayout container=view.findViewById(com.unity3d.player.R.drawable.tt_refreshing_video_textpage_normal);
            // refreshFolderList sets this tag to the saved record's movie name or, failing that,
            // to the first entry listed. selectEpisode updates it.
            String selectedName=(String)container.getTag();

            File[] movies=(new File(downloadRoot,folder)).listFiles();
            for (int i=0;i<movies.length;i++){
                final View movieView=getLayoutInflater().inflate(R.layout.movie_item_option_layout,container,false);
                final TextView movieText=movieView.findViewById(com.unity3d.player.R.drawable.verizon_ads_sdk_replay);
                movieText.setText(movies[i].getName());
                bindSelectClick(movieText);
                // The File tag is what showFileMenu deletes. Passing isDir false keeps the pack
                // option off for movie rows.
                movieText.setTag(new File(downloadRoot,folder+File.separator+movies[i].getName()));
                bindLongClick(movieText,false);
                container.addView(movieView);
                // Only the remembered movie is highlighted and has its episode grid filled; the
                // others stay plain.
                if (movies[i].getName().equals(selectedName)){
                    highlightSelected(movieText);
                    loadEpisodes(movieText);
                }
            }
        }
    }

    /**
     * The view is an episode label. Going up five parents reaches the folder row, so this depends
     * on the nesting of the inflated layouts. The method sets episodeGrid and saves the play
     * record before looking for the media file.
     */
    private void playLocalFile(View movieView){
        final TextView dramaText=(TextView)movieView;
        final LinearLayout gridView=(LinearLayout)movieView.getParent().getParent().getParent().
                getParent().getParent();
        episodeGrid=gridView.findViewById(com.unity3d.player.R.drawable.tt_playable_progress_style);
        String drama=dramaText.getText().toString();
        dramaText.setTextColor((Integer) presets[themeIndex][1]);
        String folder=((TextView)gridView.findViewById(com.unity3d.player.R.drawable.tt_privacy_btn_bg)).getText().toString();
        String movie=(String)gridView.findViewById(com.unity3d.player.R.drawable.tt_refreshing_video_textpage_normal).
                getTag();

        highlightEpisode(drama);
        saveRecord(folder,movie,drama);
        String exactPath=null,fileName=null;

        // Lists the episode directory root/folder/movie/episode and takes the first file whose
        // name contains the marker. fileName is the text after the last occurrence of the
        // separator string.
        File[] files=(new File(downloadRoot,folder+File.separator+movie+File.separator+drama)).
                listFiles();
        for (final File file:files){
            if (file.getName().contains(StringDecoder.decrypt(""))){
                exactPath=file.getAbsolutePath();
                fileName=exactPath.substring(exactPath.lastIndexOf(StringDecoder.decrypt("")) + 1);
                break;
            }
        }

        // No matching file means a toast and no playback, although the record above has already
        // been saved.
        if (exactPath==null){
            Toast.makeText(this,StringDecoder.decrypt(""),Toast.LENGTH_SHORT).show();
            return;
        }

        if (!exactPath.startsWith(StringDecoder.decrypt(""))) exactPath=StringDecoder.decrypt("")+exactPath;

        // The player receives the names, the path, a false flag, the sessionId and the file name.
        // The sessionId is what routes the player's later EventBus events back to this instance.
        Intent play=new Intent(this,PlayerActivity.class);
        play.putExtra(StringDecoder.decrypt(""),folder);
        play.putExtra(StringDecoder.decrypt(""),drama);
        play.putExtra(StringDecoder.decrypt(""),movie);
        play.putExtra(StringDecoder.decrypt(""),exactPath);
        play.putExtra(StringDecoder.decrypt(""),false);
        play.putExtra(StringDecoder.decrypt(""),sessionId);
        play.putExtra(StringDecoder.decrypt(""),fileName);
        startActivity(play);
    }

    /**
     * The clicked view is a movie label; its grandparent is the movie container. Only the clicked
     * row is highlighted and has its name stored as the container tag, so that it is restored when
     * the folder is expanded again. Its episodes are loaded, and every other row is cleared.
     */
    private void selectEpisode(View movieView){
        final LinearLayout movies=(LinearLayout)movieView.getParent().getParent();

        for (int i=0;i<movies.getChildCount();i++){
            final View movieLayout=movies.getChildAt(i);
            TextView movieText=movieLayout.findViewById(com.unity3d.player.R.drawable.verizon_ads_sdk_replay);
            if (movieView==movieText){
                highlightSelected(movieText);
                movies.setTag(movieText.getText().toString());
                loadEpisodes(movieText);
            }else{
                clearSelection(movieText);
            }
        }
    }

    /**
     * Select a episode that has the higher index
     */
    public View pickHigherIndex(View v1,View v2){
        TextView textView1=v1.findViewById(com.unity3d.player.R.drawable.tt_pangle_star_full_bg),
                textView2=v2.findViewById(com.unity3d.player.R.drawable.tt_pangle_star_full_bg);
        String ep1=textView1.getText().toString(),
                ep2=textView2.getText().toString();
        int episode1,episode2;

        // If either label is not an integer, v2 is chosen only when ep1 sorts before ep2 and ep2
        // is not shorter. For example, "E2" against "E10" returns v1, because "E2" sorts after
        // "E10".
        try{
            episode1=Integer.parseInt(ep1);
            episode2=Integer.parseInt(ep2);
        }catch (NumberFormatException e){
            return ep1.compareTo(ep2)<0 && ep2.length()>=ep1.length()?v2:v1;
        }

        // Equal numbers return v2. OnPlayNextVideo passes the current episode as v2, so a tie
        // keeps the current episode.
        return episode1>episode2?v1:v2;
    }

    /**
     * The dialog is stored in the confirm button's tag so that confirmNameInput can cancel it
     * after a request is queued.
     */
    public View createNameInputView(AlertDialog dialog){
        final View nameView=getLayoutInflater().inflate(R.layout.name_input_dialog,null);
        Button confirmButton=nameView.findViewById(com.unity3d.player.R.drawable.ia_unmute);
        confirmButton.setTag(dialog);
        confirmButton.setTextColor((Integer) presets[themeIndex][1]);
        confirmButton.setOnClickListener(view -> confirmNameInput(view));
        return nameView;
    }

    /**
     * The sessionId is created and EventBus is registered here. The service is started at the end
     * of the method, so the subscriber is registered before the binder event can be posted.
     */
    public void initViews(){
        sessionId=String.valueOf(System.currentTimeMillis());
        EventBus.getDefault().register(this);
        downloadDao=new SettingDao(this);
        pageLoader=new WebPageLoader(this,this,new LinearLayout(this),themeIndex);
        WindowHelper.setTranslucentStatusBar(this);
        WindowHelper.setDarkStatusBar(this);

        final LinearLayout titleLayout=findViewById(R.drawable.ic_default_album_image);
        titleLayout.setPadding(0,(int) DimenUtil.getDimensionByName(this),0,0);
        ((TextView)findViewById(R.drawable.ic_forward_30)).setText(StringDecoder.decrypt(""));

        settingsPrefs=getSharedPreferences(StringDecoder.decrypt(""),MODE_PRIVATE);
        downloadPrefs=getSharedPreferences(StringDecoder.decrypt(""),MODE_PRIVATE);
        themeIndex=settingsPrefs.getInt(StringDecoder.decrypt(""),0);

        // Lists are disabled only when isLaunchedToday is false and both stored flags are false. A
        // missing key defaults to true and keeps the lists enabled.
        if (!APPAplication.isLaunchedToday && !downloadPrefs.getBoolean(StringDecoder.decrypt(""),true) &&
                !downloadPrefs.getBoolean(StringDecoder.decrypt(""),true)){
            listsEnabled=false;
        }

        // The root defaults to the app's external files directory. On Android M and later, if the
        // permission is granted, a path saved in downloadPrefs replaces it and is created when
        // missing.
        downloadRoot=getExternalFilesDir(StringDecoder.decrypt(""));
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(this, StringDecoder.decrypt(""))==
                        PackageManager.PERMISSION_GRANTED){
            downloadRoot=new File(downloadPrefs.getString(StringDecoder.decrypt(""),downloadRoot.getAbsolutePath()));
            if (!downloadRoot.exists())downloadRoot.mkdirs();
        }

        emptyTaskView=findViewById(com.ogury.sdk.R.drawable.abc_scrubber_track_mtrl_alpha);
        loadingIndicator=findViewById(R.id.loading_indicator);
        loadingIndicator.setIndicatorColor((Integer) presets[themeIndex][1]);
        statusIcon=findViewById(R.drawable.ic_fullscreen);

        TextView fileText=findViewById(com.ogury.sdk.R.drawable.abc_spinner_mtrl_am_alpha);
        // Shows the configured path from settingsPrefs, falling back to the root, with one
        // substring removed.
        fileText.setText(settingsPrefs.getString(StringDecoder.decrypt(""),downloadRoot.toString())
                .replace(StringDecoder.decrypt(""),""));

        refreshLayout=findViewById(com.ogury.sdk.R.drawable.abc_seekbar_track_material);
        refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
        refreshLayout.setColorSchemeColors((Integer) presets[themeIndex][2],(Integer) presets[themeIndex][1],
                (Integer) presets[themeIndex][2],(Integer) presets[themeIndex][1]);
        refreshLayout.setOnRefreshListener(()->onRefreshRequested());
        // The refresh spinner stays on until downloadServiceBinderToThisMethod turns it off.
        refreshLayout.setRefreshing(true);

        emptyHintView=findViewById(com.ogury.sdk.R.drawable.abc_spinner_mtrl_am_alpha);
        folderListLayout=findViewById(com.ogury.sdk.R.drawable.abc_seekbar_thumb_material);
        taskListLayout=findViewById(com.ogury.sdk.R.drawable.abc_spinner_textfield_background_material);

        serviceIntent=new Intent(this,DownloadService.class);
        // This request code is what downloadServiceBinderToThisMethod compares against, so only
        // binders answering this request are accepted.
        serviceIntent.putExtra(StringDecoder.decrypt(""),7903113);
        // Android O and later require startForegroundService for a service started this way.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)startForegroundService(serviceIntent);
        else startService(serviceIntent);
    }

    /**
     * Rebuilds the folder rows from disk and removes empty folders along the way. The count for a
     * folder is its direct files plus the entries of each non-empty subdirectory. For example,
     * a.mp4, movie1 with 3 entries and an empty movie2 give a count of 4, and movie2 is deleted.
     */
    public void refreshFolderList(){
        if (!listsEnabled) return;

        folderListLayout.removeAllViews();

        for (File dramaDir:downloadRoot.listFiles()){
            if (dramaDir.isFile()) continue;
            final View dramaView=getLayoutInflater().inflate(R.layout.drama_item_layout,folderListLayout,
                    false);

            File[] files=dramaDir.listFiles();
            int count=0;
            for (final File file:files){
                // Clean the empty file
                int size;
                if (file.isFile()) count++;
                else if ((size=file.listFiles().length)==0) deleteFileAndRecord(file);
                else count+=size;
            }

            // A folder whose count is zero is deleted together with its saved record, and it gets
            // no row.
            if (count<=0) deleteFileAndRecord(dramaDir);
            else{
                // The tag starts as the first listed entry (File.listFiles guarantees no order). A
                // saved play record for the folder overrides it.
                if (dramaDir.list().length>0){
                    LinearLayout movies=dramaView.findViewById(com.unity3d.player.R.drawable.tt_refreshing_video_textpage_normal);
                    movies.setTag(dramaDir.listFiles()[0].getName());
                }

                AppInfo appInfo=downloadDao.findByKey(dramaDir.getName());
                if (appInfo!=null){
                    LinearLayout movies=dramaView.findViewById(com.unity3d.player.R.drawable.tt_refreshing_video_textpage_normal);
                    movies.setTag(appInfo.getName());
                }

                final TextView dramaText=dramaView.findViewById(com.unity3d.player.R.drawable.tt_privacy_btn_bg),
                        movieText=dramaView.findViewById(com.unity3d.player.R.drawable.tt_refreshing_video_textpage),
                        episodeText=dramaView.findViewById(com.unity3d.player.R.drawable.tt_privacy_back_icon);
                final ImageView opener=dramaView.findViewById(com.unity3d.player.R.drawable.tt_privacy_bg);
                final TextView loadTag=dramaView.findViewById(com.unity3d.player.R.drawable.tt_privacy_webview_bg);
                // The row's File tag lets a long press delete the whole folder through
                // showFileMenu.
                dramaView.setTag(new File(downloadRoot,dramaDir.getName()));

                bindLongClick(dramaView,false);
                // The episode label shows the counted total. The movie label shows how many
                // entries remain after the empty ones were deleted.
                episodeText.setText(StringDecoder.decrypt("")+count);
                loadTag.setTag(false);
                setOpenAllButtonOnClickListener(dramaView);
                dramaText.setText(dramaDir.getName());
                movieText.setText(StringDecoder.decrypt("")+dramaDir.list().length);
                opener.setBackgroundTintList(ColorStateList.valueOf((Integer) presets[themeIndex][1]));
                folderListLayout.addView(dramaView);
            }
        }

        // The folder list and its header are hidden together when no folder produced a row.
        boolean hasAdded=folderListLayout.getChildCount()!=0;
        folderListLayout.setVisibility(hasAdded?View.VISIBLE:View.GONE);
        findViewById(com.ogury.sdk.R.drawable.abc_seekbar_tick_mark_material).setVisibility(hasAdded?View.VISIBLE:View.GONE);
    }

    /**
     * Handles events from this session only. It finds the grid cell whose label matches the
     * current episode and compares it with its neighbours through pickHigherIndex. With the grid
     * sorted as ["1","2","3"] and current "2", the previous cell loses and "3" wins, so "3" plays
     * in the open player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPlayNextVideo(PlayerParams params){
        if (params.getSessionId().equals(sessionId)){
            if (nextInProgress){
                Toast.makeText(this,StringDecoder.decrypt(""),Toast.LENGTH_SHORT).show();
                return;
            }
            nextInProgress=true;

            int index=0,previous=0,next=0,count=episodeGrid.getChildCount();
            View currentView=null,previousView=null,nextView=null;
            for (int i=0;i<count;i++){
                View itemView=episodeGrid.getChildAt(i);
                TextView textView=itemView.findViewById(com.unity3d.player.R.drawable.tt_pangle_star_full_bg);
                // All cells are reset to the default colour first, so that only the episode chosen
                // below ends up tinted.
                textView.setTextColor(Color.parseColor(StringDecoder.decrypt("")));
                if (textView.getText().toString().equals(params.getEpisode())){
                    index=i;
                    currentView=itemView;
                }
            }

            if ((previous=index-1)>=0) previousView=episodeGrid.getChildAt(previous);
            if ((next=index+1)<count) nextView=episodeGrid.getChildAt(next);
            if (previousView!=null){
                currentView=pickHigherIndex(previousView,currentView);
            }
            if (nextView!=null){
                currentView=pickHigherIndex(nextView,currentView);
            }

            TextView textView=currentView.findViewById(com.unity3d.player.R.drawable.tt_pangle_star_full_bg);
            // If the winner is still the current episode, there is nothing after it, so the guard
            // is cleared and nothing plays.
            if (textView.getText().toString().equals(params.getEpisode())){
                Toast.makeText(this,StringDecoder.decrypt(""),Toast.LENGTH_SHORT).show();
                nextInProgress=false;
                return;
            }
            textView.setTextColor((Integer) presets[themeIndex][1]);
            playEpisodeIn(textView,params.getActivity());
        }
    }

    /**
     * Fills the player's menu grid with one option per cell in episodeGrid. Each option's tag is
     * this activity's cell, and its clicks go to onClick. The event is stored so that onClick can
     * reach the player activity it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSetItemMenu(SetItemMenuEvent event){
        if (event.getSessionId().equals(sessionId)){
            menuEvent=event;
            GridLayout menuGrid=event.getGrid();

            for (int i=0;i<episodeGrid.getChildCount();i++){
                View v=episodeGrid.getChildAt(i);
                TextView textView=v.findViewById(com.unity3d.player.R.drawable.tt_pangle_star_full_bg);
                String text=textView.getText().toString();
                View option=getLayoutInflater().inflate(R.layout.options_item_layout,menuGrid,false);
                TextView setItem=option.findViewById(com.unity3d.player.R.drawable.tt_reward_dislike_icon);
                setItem.setText(text);
                setItem.setOnClickListener(this);
                // The option matching the last saved episode gets the accent colour; every other
                // option is grey.
                setItem.setBackgroundTintList(ColorStateList.valueOf(text.equals(selectedName)?
                        (Integer) presets[themeIndex][1]:Color.GRAY));
                setItem.setTag(v);
                menuGrid.addView(option);
            }
        }
    }

    /**
     * Works like playLocalFile but switches the source of the already-open player instead of
     * starting a new one. The label's five-level parent chain must reach the folder row. Both
     * outcomes clear nextInProgress, and the record is saved only after a successful switch.
     */
    public void playEpisodeIn(TextView episodeText,final PlayerActivity player){
        final LinearLayout gridView=(LinearLayout)episodeText.getParent().getParent().
                getParent().getParent().getParent();
        String folder=((TextView)gridView.findViewById(com.unity3d.player.R.drawable.tt_privacy_btn_bg)).getText().toString();
        String movie=(String)gridView.findViewById(com.unity3d.player.R.drawable.tt_refreshing_video_textpage_normal).getTag();
        String drama=episodeText.getText().toString();

        String exactPath=null,fileName=null;

        File[] files=(new File(downloadRoot,folder+File.separator+movie+File.separator+drama)).
                listFiles();
        for (final File file:files){
            if (file.getName().contains(StringDecoder.decrypt(""))){
                exactPath=file.getAbsolutePath();
                fileName=exactPath.substring(exactPath.lastIndexOf(StringDecoder.decrypt("")) + 1);
                break;
            }
        }

        if (exactPath==null){
            Toast.makeText(this,StringDecoder.decrypt(""),Toast.LENGTH_SHORT).show();
            nextInProgress=false;
            return;
        }

        if (!exactPath.startsWith(StringDecoder.decrypt(""))) exactPath=StringDecoder.decrypt("")+exactPath;

        player.switchSource(drama,exactPath,exactPath,null,fileName);
        nextInProgress=false;
        saveRecord(folder,movie,drama);
    }

    /**
     * Starts the service with serviceIntent, which carries the request code set in initViews. The
     * lists change only when a matching TaskQueue event comes back.
     */
    public void startDownloadService(){
        Intent intent=new Intent(this,DownloadService.class);
        intent.putExtra(StringDecoder.decrypt(""),7903113);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)startForegroundService(serviceIntent);
        else startService(serviceIntent);
    }

    /**
     * EventBus delivers this on the main thread, and binders with other request codes are ignored.
     * The binder is stored before refreshTaskList reads it. updateEmptyState runs last because it
     * counts the rows that both refreshes just built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadServiceBinderToThisMethod(DownloadService.TaskQueue binder){
        if (binder.getRequestCode()==7903113){
            downloadBinder=binder;
            refreshTaskList();
            refreshFolderList();
            refreshLayout.setRefreshing(false);
            updateEmptyState();
        }
    }

    public void clearSelection(TextView textView){
        textView.setTextColor(Color.BLACK);
        textView.setBackground(null);
    }

    /**
     * Draws a black 2 px outline with a corner radius of half the layout height, which makes a
     * pill shape. For example, a height of 80 px gives a radius of 40. This needs layout params
     * with a fixed height.
     */
    public void highlightSelected(TextView textView){
        GradientDrawable drawable=new GradientDrawable();
        drawable.setCornerRadius(textView.getLayoutParams().height / 2);
        drawable.setStroke(2,Color.BLACK);
        textView.setBackground(drawable);
    }

    /**
     * Rebuilds one row per task held by the binder. The screen is kept on while any task exists;
     * with no tasks the flag is cleared and the list and its header are hidden.
     */
    public void refreshTaskList(){
        if (!listsEnabled) return;

        taskListLayout.removeAllViews();
        final ArrayList<DownloadService.DownloadTask> tasks=downloadBinder.getTasks();
        String text=StringDecoder.decrypt("")+tasks.size();
        if (tasks.size()==0){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            taskListLayout.setVisibility(View.GONE);
            findViewById(com.ogury.sdk.R.drawable.abc_switch_thumb_material).setVisibility(View.GONE);
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        taskListLayout.setVisibility(View.VISIBLE);
        findViewById(com.ogury.sdk.R.drawable.abc_switch_thumb_material).setVisibility(View.VISIBLE);

        for (final DownloadService.DownloadTask task:tasks){
            final View taskView=getLayoutInflater().inflate(R.layout.downloading_layout,taskListLayout,
                    false);
            TextView titleText=taskView.findViewById(com.unity3d.player.R.drawable.tt_pangle_ad_banner_logo_bg),
                    dramaText=taskView.findViewById(com.unity3d.player.R.drawable.tt_pangle_ad_ratingbar_style),
                    movieText=taskView.findViewById(com.unity3d.player.R.drawable.tt_pangle_ad_close_drawable);
            titleText.setText(task.getCategory());
            dramaText.setText(StringDecoder.decrypt("")+task.getTitle());
            movieText.setText(StringDecoder.decrypt("")+task.getGroup());

            taskView.findViewById(com.unity3d.player.R.drawable.tt_pangle_ad_logo_bg).setBackgroundTintList(
                    ColorStateList.valueOf((Integer)presets[themeIndex][2]));
            highlightSelected(taskView.findViewById(com.unity3d.player.R.drawable.tt_normalscreen_loading));
            taskListLayout.addView(taskView);
            // The task is attached to its row after the row has been added.
            task.addListener(task);
            task.bindView(taskView);
            taskView.setOnClickListener(view -> onTaskClicked(view));
            taskView.setOnLongClickListener(view -> showTaskMenu(view));
        }
    }

    /**
     * Fills the grid from the movie directory, sorted so that numeric names run in numeric order
     * (2 before 10, where a string sort would put 10 first). Names that are not numeric use the
     * same rule as pickHigherIndex. The comparator never returns 0, so equal numbers still get an
     * order.
     */
    public void loadEpisodes(TextView movieText){
        final LinearLayout dramaLayout=(LinearLayout)movieText.getParent().getParent().getParent().
                getParent().getParent();
        GridLayout episodeLayout=dramaLayout.findViewById(com.unity3d.player.R.drawable.tt_playable_progress_style);
        episodeLayout.removeAllViews();

        String drama=((TextView)dramaLayout.findViewById(com.unity3d.player.R.drawable.tt_privacy_btn_bg)).getText().
                toString();
        String movie=movieText.getText().toString();

        File[] files=(new File(downloadRoot, drama+ File.separator+movie)).listFiles();
        java.util.Arrays.sort(files, (file1, file2) -> {
            int ep1,ep2;
            String e1=file1.getName(),e2=file2.getName();
            try {
                ep1 = Integer.parseInt(e1);
                ep2 = Integer.parseInt(e2);
            } catch (NumberFormatException e) {
                return e1.compareTo(e2)<0 && e2.length()>=e1.length()?-1:1;
            }

            return ep1>ep2?1:-1;
        });

        // The record is keyed by the top folder name; its URL field holds the last played episode,
        // which is tinted below.
        AppInfo appInfo=downloadDao.findByKey(drama);

        for (int i=0;i<files.length;i++){
            final View episodeLayout2=getLayoutInflater().inflate(R.layout.movie_item_option_layout2,
                    episodeLayout,false);

            ViewGroup.LayoutParams lp=episodeLayout2.getLayoutParams();
            // Each cell is the screen width divided by the column count that toggleFolderExpanded
            // set, so that count must be set before this runs.
            lp.width=ScreenUtils.getScreenWidth(this)/episodeLayout.getColumnCount();
            episodeLayout2.setLayoutParams(lp);

            final TextView episodeText=episodeLayout2.findViewById(com.unity3d.player.R.drawable.tt_pangle_star_full_bg);

            if (appInfo!=null){
                if (appInfo.getUrl().equals(files[i].getName())){
                    episodeText.setTextColor((Integer) presets[themeIndex][1]);
                }
            }

            episodeText.setText(files[i].getName());
            // Episode entries use isDir true, which lets showFileMenu offer the pack option when
            // the marker file is present.
            episodeText.setTag(new File(downloadRoot,drama+File.separator+movie+File.separator+
                    files[i].getName()));

            bindLongClick(episodeText,true);
            bindPlayClick(episodeText);
            episodeLayout.addView(episodeLayout2);
        }
    }

    public void bindLongClick(View v,boolean isDir){
        v.setOnLongClickListener(view->showFileMenu(isDir,view));
    }

    public void bindPlayClick(TextView textView){
        textView.setOnClickListener(view -> playLocalFile(view));
    }

    public void bindSelectClick(TextView textView){
        textView.setOnClickListener(view->selectEpisode(view));
    }

    /**
     * Keeps one record per top folder, with title = folder, name = movie and url = episode. A new
     * record's code is the current count plus one; for example, with two stored records the new
     * one gets 3.
     */
    public void saveRecord(String folder,String movie,String drama){
        selectedName=drama;
        AppInfo appInfo=downloadDao.findByKey(folder);
        if (appInfo==null){
            appInfo=new AppInfo();
            appInfo.setTitle(folder);
            appInfo.setName(movie);
            appInfo.setUrl(drama);
            appInfo.setCode(downloadDao.count()+1);
            downloadDao.insert(appInfo);
        }else{
            appInfo.setName(movie);
            appInfo.setUrl(drama);
            downloadDao.update(appInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,@Nullable Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the code startTaskDownload uses. When that player closes, the run-forever mode
        // is turned off, the task is marked paused if its segment task is idle, and the local file
        // server is stopped.
        if (requestCode==1001){
            currentTask.setRunForever(false);
            if (currentTask.isIdle()) currentItem.setPaused(true);
            currentDownloader.stop();
        }
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation:
                // Before finishing, HomeActivity is started if it is not already running, so
                // leaving this screen returns there.
                if (!AppInfoUtil.activityIsRunning(this,getPackageName()+StringDecoder.decrypt("")))startActivity(new Intent(this,HomeActivity.class));
                finish();
                break;
            case R.drawable.ic_fullscreen:
                showCreateDialog();
                break;
            case com.unity3d.player.R.drawable.tt_reward_dislike_icon:
                highlightEpisode(((TextView)view).getText().toString());
                // The option's tag is the matching cell in episodeGrid, and menuEvent supplies the
                // player that switches source.
                playEpisodeIn((TextView)view.getTag(),menuEvent.getActivity());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        initViews();
    }

    @Override
    protected void onDestroy(){
        // The service is stopped only if it is running and has no tasks or no active ones;
        // otherwise it keeps downloading after this screen closes.
        super.onDestroy();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (downloadBinder!=null && downloadBinder.isRunning()){
            if (downloadBinder.getTasks()==null || downloadBinder.getTasks().size()==0 ||
                    downloadBinder.getActiveCount()==0) stopService(serviceIntent);
        }

        // The loader is released and EventBus unregistered, so no further player or service events
        // reach this destroyed screen.
        pageLoader.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        switch (keyCode){
            // Back behaves like the on-screen back button and returns true so the event is
            // consumed.
            case KeyEvent.KEYCODE_BACK:
                if (!AppInfoUtil.activityIsRunning(this,getPackageName()+StringDecoder.decrypt("")))startActivity(new Intent(this,HomeActivity.class));
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public void showCreateDialog(){
        final AlertDialog createDialog=new AlertDialog.Builder(this).create();
        createDialog.setTitle(StringDecoder.decrypt(""));
        // The dialog is created before its content view, so the confirm button can be given the
        // dialog to close.
        createDialog.setView(createNameInputView(createDialog));
        createDialog.show();
    }

    /**
     * Tints the matching cell with the accent colour and resets every other cell; episodeGrid must
     * already be set.
     */
    public void highlightEpisode(String episode){
        for (int i=0;i<episodeGrid.getChildCount();i++){
            View v=episodeGrid.getChildAt(i);
            TextView textView=v.findViewById(com.unity3d.player.R.drawable.tt_pangle_star_full_bg);
            if (textView.getText().toString().equals(episode)){
                textView.setTextColor((Integer) presets[themeIndex][1]);
            }else{
                textView.setTextColor(Color.parseColor(StringDecoder.decrypt("")));
            }
        }
    }

    public void setOpenAllButtonOnClickListener(View dramaLayout){
        dramaLayout.setOnClickListener(view -> toggleFolderExpanded(view));
    }

    public void updateEmptyState(){

        // Counts the children of both lists. A list hidden after removeAllViews counts as zero
        // here.
        if (taskListLayout.getChildCount()==0 && folderListLayout.getChildCount()==0) {
            emptyTaskView.setVisibility(View.VISIBLE);
            emptyHintView.setVisibility(View.GONE);
        } else {
            emptyTaskView.setVisibility(View.GONE);
            emptyHintView.setVisibility(View.VISIBLE);
        }
    }

    public void copyLink(DownloadService.DownloadTask task){
        ClipboardManager cmb=(ClipboardManager)getSystemService(StringDecoder.decrypt(""));
        ClipData clip=ClipData.newPlainText(StringDecoder.decrypt(""),task.getUrl());
        cmb.setPrimaryClip(clip);
        Toast.makeText(this,StringDecoder.decrypt(""),Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the tasks first, because removeTask removes from the binder's list and removing while
     * iterating that same list would throw ConcurrentModificationException.
     */
    public void removeAllTasks(){
        ArrayList<DownloadService.DownloadTask> tasks=new ArrayList<>();
        for (DownloadService.DownloadTask task:downloadBinder.getTasks())tasks.add(task);
        for (DownloadService.DownloadTask task:tasks)removeTask(true,task);
    }

    public void deleteFileAndRecord(File dir){
        // A top level folder may have a saved play record, drop it too
        File parent=dir.getParentFile();
        // Records are keyed by top folder name, so a record is deleted only when the directory
        // sits directly under the root.
        if (parent.equals(downloadRoot) && downloadDao.findByKey(dir.getName())!=null){
            downloadDao.delete(dir.getName());
        }

        FileUtil.deleteRecursively(dir);
    }

    /**
     * When isFinishedTask is true, removes tasks whose state equals 1193046; when false, removes
     * all the others. Matches are collected before removal for the same reason as in
     * removeAllTasks. All removals also delete the task's files.
     */
    public void removeTasksByStatus(boolean isFinishedTask){
        int status;
        ArrayList<DownloadService.DownloadTask> tasks=new ArrayList<>();
        for (DownloadService.DownloadTask task:downloadBinder.getTasks()){
            status=task.getState();
            if (isFinishedTask && status!=1193046) continue;
            if (!isFinishedTask && status==1193046) continue;
            tasks.add(task);
        }
        for (DownloadService.DownloadTask task:tasks){
            removeTask(true,task);
        }
    }

    /**
     * Serves a segmented task through a local FileServer and opens the player on its root path.
     * Any previous server is stopped first, so only one runs at a time. If start throws, or there
     * is no segment task, a toast is shown instead.
     */
    public void startTaskDownload(final DownloadService.DownloadTask task){
        final SegmentDownloader segTask=task.getSegTask();
        String message="";
        if (segTask!=null){
            segTask.setRunForever(true);
            String sourceUrl=segTask.getSourceUrl();
            File dir=new File(getExternalFilesDir(StringDecoder.decrypt("")),StringDecoder.decrypt("")+task.getCategory()+
                    StringDecoder.decrypt("")+task.getTitle()+StringDecoder.decrypt("")+task.getGroup());
            if (currentDownloader!=null) currentDownloader.stop();
            currentDownloader=new FileServer(sourceUrl,dir,segTask);
            try{
                currentDownloader.start();
                currentTask=segTask;
                currentItem=task;

                Intent play=new Intent(this,PlayerActivity.class);
                play.putExtra(StringDecoder.decrypt(""),task.getCategory());
                play.putExtra(StringDecoder.decrypt(""),"");
                play.putExtra(StringDecoder.decrypt(""),"");
                play.putExtra(StringDecoder.decrypt(""),currentDownloader.getRootPath());
                play.putExtra(StringDecoder.decrypt(""),true);
                play.putExtra(StringDecoder.decrypt(""),false);
                play.putExtra(StringDecoder.decrypt(""),StringDecoder.decrypt(""));
                // The result code 1001 lets onActivityResult stop this server when the player
                // closes.
                startActivityForResult(play,1001);
                overridePendingTransition(com.unity3d.player.R.anim.mintegral_reward_activity_open,
                        com.unity3d.player.R.anim.mintegral_reward_activity_stay);
                return;
            }catch (IOException e){
                e.printStackTrace();
                message="";
            }
        }
        Toast.makeText(this,StringDecoder.decrypt(message),Toast.LENGTH_SHORT).show();
    }

    /**
     * Looks for the saved JSON entry whose key matches the task URL. The first match is removed
     * and the array written back with commit, which saves synchronously. The task is stopped and
     * dropped from the live list only if an entry was found.
     */
    public void removeTask(boolean deleteFiles,DownloadService.DownloadTask task){
        JSONArray tasks=downloadBinder.getSavedTasks();
        boolean taskRemoved=false;
        for (int i=0;i<tasks.length();i++){
            try{
                if (tasks.getJSONObject(i).getString(StringDecoder.decrypt(""))
                        .equals(task.getUrl())){
                    tasks.remove(i);
                    taskRemoved=true;
                    SharedPreferences.Editor editor=getSharedPreferences(StringDecoder.decrypt(""),
                            MODE_PRIVATE).edit();
                    editor.putString(StringDecoder.decrypt(""),tasks.toString());
                    editor.commit();
                    // Breaking right after removal means the index shift caused by
                    // JSONArray.remove never affects the loop.
                    break;
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        if (taskRemoved){

            task.stop();

            downloadBinder.getTasks().remove(task);

            // With deleteFiles the task directory is deleted along with any record. Otherwise it
            // is moved to category/title/group under the configured path, which defaults to the
            // root.
            if (deleteFiles) deleteFileAndRecord(task.getDir());
            else{
                final File out=new File(new File(settingsPrefs.getString(StringDecoder.decrypt(""),downloadRoot.toString())),
                        task.getCategory()+File.separator+
                                task.getTitle()+File.separator+
                                task.getGroup());
                FileUtil.moveDirectory(task.getDir(),out);
            }
        }
    }
}
