/*
 * Shows a server-supplied series of content items (text, images, video thumbnails or animated
 * GIFs) one page at a time, gates each forward step behind a countdown, and reports a score once
 * the last page is reached. onCreate reads the offer identifiers from the launching intent and
 * calls fetchActions. The encrypted response fills the static actions list, the pager adapter, the
 * timer length and the ad unit ids. Forward and previous clicks move the non-swipeable pager and
 * restart the timer; forward may first show an interstitial, whose close handler finishes the step
 * through advance. submitScore posts the page count and, on success, starts another activity with
 * request code 200, whose result shows the saved server message.
 */
package fc.info.appdata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.slowmotion.videomaker.Help.AesUtil;
import com.app.slowmotion.videomaker.Help.CryptoHelper;
import com.app.slowmotion.videomaker.Help.KeyProvider;
import com.app.slowmotion.videomaker.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import fc.info.appdata.text.MyButton_lato_bold;
import fc.info.appdata.text.MyTextView_lato_bold;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state is read and written only on the main thread; the Volley responses and AsyncTask
 * post-execute callbacks that mutate it are delivered there too.
 */
public class ActionActivity extends android.support.v7.app.AppCompatActivity {
    TextView timeText;
    ImagePagerAdapter pagerAdapter;
    NonSwipeableViewPager viewPager;
    LinearLayout adContainer;
    private String shareUrlBase = "http://share.example/downloadapp/";

    /**
     * Upper bound for the interstitial draw on forward clicks, taken from the response's "Random"
     * field; the ad is eligible on roughly one click in randomBound.
     */
    int randomBound;
    /**
     * Static, so it is shared by every instance of this activity and outlives it; fetchActions
     * replaces it on each successful load, and the share tasks index it by the pager's current
     * item.
     */
    public static ArrayList<ActionInfo> actions;
    /**
     * previousDialog and waitDialog hold only the most recent dialog of each kind; every show
     * creates a new instance.
     */
    com.b.a.a.a previousDialog, waitDialog;

    int offerId, deviceId, registerId;
    String uniqueId, serverMessage;
    ProgressBar progressBar;
    /**
     * True from the first tick of the countdown until onFinish; while true, forward clicks and
     * advance show the wait dialog instead of moving.
     */
    boolean timerRunning = false;

    /**
     * Set false only in onCreate and onResume and true in onPause, onStop and onDestroy; the
     * forward click shows the interstitial only while this is false.
     */
    boolean paused;

    /**
     * Milliseconds since the saved ad timestamps, computed once in onCreate; a never-saved
     * timestamp reads as 0, so the elapsed value equals the current epoch time and exceeds a day.
     */
    long interstitialElapsed,bannerElapsed;

    SharedPreferences prefs;

    private InterstitialAd interstitialAd;
    AdView adView;

    String  bannerAdId, interstitialAdId;

    /**
     * The running countdown; each startTimer call replaces it, so callers cancel the old one first
     * to avoid two timers writing to timeText.
     */
    CountDownTimer countDownTimer;

    /**
     * Countdown length in milliseconds, from the response's "Timer" field; it applies to every
     * page.
     */
    long timerMillis;

    /**
     * Uses the NameNotFoundException thrown by getPackageInfo as the only signal of absence, so
     * any name the system does not know gives false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Called when a forward step is attempted while the countdown is still running; the dialog is
     * built and shown through the one-letter-named class.
     */
    private void showWaitDialog() {
        waitDialog = new com.b.a.a.a(this);
        waitDialog.b(com.b.a.a.a.f);
        waitDialog.a(com.b.a.a.a.c);
        waitDialog.c(0);
        waitDialog.a("Wait till clock is over. look at top right corner.", com.b.a.a.a.j);
    }

    /**
     * Loads the page list for groupId and countryCode. The request is asynchronous, so the pager,
     * timer and ads are set up only in the response listener.
     */
    private void fetchActions () {
        // Sharing stays off until a successful response has filled actions and the adapter, so the
        // share handler never indexes an empty pager.
        shareButton.setEnabled(false);
        try {
            RequestQueue queue = Volley.newRequestQueue(this);
            final String url = Utils.Info();

            final JSONObject jso = new JSONObject();
            jso.put("GroupId", groupId);
            jso.put("AppUniqueId", getResources().getString(R.string.AppUniqueId));
            jso.put("Id", getResources().getString(R.string.Id));
            jso.put("CountryCode", countryCode);

            // The JSON body is encrypted as a whole string; the response is decrypted with the
            // same helper before parsing.
            final String RequestBody = CryptoHelper.encrypt(ActionActivity.this, jso.toString());
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        String resp = CryptoHelper.decrypt(ActionActivity.this, response.toString());

                        JSONObject obj = new JSONObject(resp);
                        Boolean status = obj.getBoolean("Status");
                        // Timer and Random are read before Status, so a response missing either
                        // key goes to the catch block even when Status is false.
                        Long time= obj.getLong("Timer");
                        Integer random= obj.getInt("Random");

                        timerMillis = time;
                        randomBound = random;

                        // Status false means the server refused the list; its Message is shown and
                        // no pager, timer or ads are set up.
                        if (status) {
                            bannerAdId = obj.getString("Banner");
                            interstitialAdId = obj.getString("Interstitial");

                            JSONArray generalInfos = obj.getJSONArray("GeneralInfos");
                            // A new list replaces the static one; the items keep the server order,
                            // which is the page order.
                            actions = new ArrayList<>();
                            for(int i = 0; i < generalInfos.length(); i++){

                                JSONObject generalInfo = generalInfos.getJSONObject(i);

                                Integer id = generalInfo.getInt("Id");
                                Integer action = generalInfo.getInt("Action");
                                String data = generalInfo.getString("Data");
                                String videoThumb = generalInfo.getString("VideoThumb");
                                Boolean itemStatus = generalInfo.getBoolean("Status");

                                ActionInfo generalInfoM =  new ActionInfo();
                                generalInfoM.setId(id);
                                generalInfoM.setAction(action);
                                generalInfoM.setData(data);
                                generalInfoM.setVideoThumb(videoThumb);
                                generalInfoM.setStatus(itemStatus);

                                actions.add(generalInfoM);

                            }

                            // The timer starts for page 0 as soon as the list is parsed; its
                            // onFinish reads pagerAdapter, which is assigned just below.
                            startTimer();

                            pagerAdapter =new ImagePagerAdapter(ActionActivity.this,actions);
                            viewPager.setAdapter(pagerAdapter);

                            progressBar.setVisibility(View.INVISIBLE);
                            // pageCount holds the number of pages at load time, for example 5 for
                            // a five-item GeneralInfos array.
                            pageCount = pagerAdapter.getCount();

                            shareButton.setEnabled(true);

                            // Both branches end up loading the banner first and then the
                            // interstitial; loadInterstitial reuses adView, so loadBanner has to
                            // run before it.
                            if (!bannerAdId.isEmpty()) {
                                loadBanner();
                                loadInterstitial();
                            } else {
                                bannerAdId = obj.getString("Banner");
                                interstitialAdId = obj.getString("Interstitial");
                                loadBanner();
                                loadInterstitial();
                            }
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            MessageDialog msg = new MessageDialog(ActionActivity.this, "Daily Tasks", obj.getString("Message"), "Okay", 1, 1);
                            msg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            msg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            msg.setCancelable(false);
                            msg.setCanceledOnTouchOutside(false);
                            if (!ActionActivity.this.isFinishing()) {
                                msg.show();
                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure, such as a missing key or a decrypt result that is not
                        // JSON, ends here with a generic error dialog.
                        e.printStackTrace();
                        progressBar.setVisibility(View.INVISIBLE);
                        MessageDialog msg = new MessageDialog(ActionActivity.this, "Error", "Please try after sometimes..!!", "Okay", 1, 1);
                        msg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        msg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        msg.setCancelable(false);
                        msg.setCanceledOnTouchOutside(false);
                        if (!ActionActivity.this.isFinishing()) {
                            msg.show();
                        }
                    }
                }
            };

            // Network and HTTP errors from Volley get the same generic dialog as a parse failure.
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.INVISIBLE);
                    MessageDialog msg = new MessageDialog(ActionActivity.this, "Error", "Please try after sometimes..!!", "Okay", 1, 1);
                    msg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    msg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    msg.setCancelable(false);
                    msg.setCanceledOnTouchOutside(false);
                    if (!ActionActivity.this.isFinishing()) {
                        msg.show();
                    }
                }
            };

            StringRequest jsonObjectRequest = new StringRequest(
                    Request.Method.POST, url, listener, errorListener
            ) {
                // Volley's default body comes from request parameters; this override sends the
                // encrypted string itself, encoded as UTF-8 bytes.
                @Override
                public byte[] getBody() {
                    try {
                        return RequestBody == null ? null : RequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }
            };
            // Each call builds its own RequestQueue, so requests from separate calls are not
            // queued behind one another.
            queue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates a fresh interstitial for interstitialAdId and starts loading it; the forward click
     * shows it only once isLoaded reports true.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(interstitialAdId);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();
        // The same request also reloads the banner created by loadBanner, so adView must already
        // exist when this runs.
        adView.loadAd(adRequest);

        interstitialAd.loadAd(adRequest);
        // The listener is attached after loadAd is called; both run on the main thread, so the
        // load callbacks cannot arrive before it is set.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // remember when the interstitial was shown
                String adTime = Long.toString(System.currentTimeMillis());
                // The timestamp is stored as a string; onCreate parses it back with Long.valueOf
                // to compute interstitialElapsed.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("action_last_interstial_timing", adTime);
                editor.commit();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Completes the forward step that showing the ad interrupted, so a click that
                // triggers the ad still moves to the next page.
                advance();
            }
        });
    }

    /**
     * Moves one page forward for a forward click, unless the countdown is still running.
     */
    private void advance(){
        // forwardPressed is set to 1 by the forward click and never reset in this class, so once
        // any forward click has happened, closing an ad always advances.
        if(forwardPressed==1){
            if(timerRunning){
                showWaitDialog();
            } else {
                // ViewPager clamps the index to the last page, so calling this on the last page
                // leaves the pager where it is.
                int pos = viewPager.getCurrentItem();
                viewPager.setCurrentItem(pos+1, true);  // first parameter is pager PAGE_NUMBER, second is boolean whether or not to show sliding animation
                // A timer exists only after a successful load; restarting it here gives the new
                // page its full countdown.
                if(countDownTimer != null) {
                    countDownTimer.cancel();
                    startTimer();
                    previousButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Set to 1 by the forward click; advance acts only when it is 1.
     */
    int forwardPressed;

    MyButton_lato_bold previousButton, forwardButton, submitButton, shareButton, shareButton2;
    MyTextView_lato_bold toolbarTitle;
    ImageView overlayImage;

    /**
     * Page count captured when the adapter is created; submitScore and onFinish read the adapter
     * count directly instead.
     */
    int pageCount;
    LinearLayout imageLayout,imageLayout2;
    String countryCode, referralCode;
    int groupId;

    /**
     * Handles the result of the activity started by submitScore with request code 200.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case (200): {
                if (resultCode == Activity.RESULT_OK) {
                    // The message shown is serverMessage, saved from the score response before
                    // that activity was launched; the returned "Data" extra only acts as a gate.
                    if (data != null && data.getExtras().getString("Data") != null) {
                        MessageDialog msg = new MessageDialog(this, "Daily Tasks", serverMessage, "Okay", 1, 1);
                        msg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        msg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        msg.setCancelable(false);
                        msg.setCanceledOnTouchOutside(false);
                        if (!ActionActivity.this.isFinishing()) {
                            msg.show();
                        }
                    }
                }
                break;
            }
        }

    }

    /**
     * Sets up views and identifiers, starts the page load, then reads the saved ad timestamps and
     * wires up the buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_action);

        paused = false;

        // The same preference file holds the interstitial timestamp written by onAdLoaded, so the
        // value persists across launches.
        prefs = getSharedPreferences("myprefadmob", Context.MODE_PRIVATE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);

        viewPager = (NonSwipeableViewPager) findViewById(R.id.viewpager);
        timeText = (TextView) findViewById(R.id.textViewTime);

        previousButton=(MyButton_lato_bold) findViewById(R.id.Image_previous);
        forwardButton=(MyButton_lato_bold) findViewById(R.id.Image_forward);
        submitButton=(MyButton_lato_bold) findViewById(R.id.Image_submit);
        forwardButton.setEnabled(true);
        shareButton = (MyButton_lato_bold) findViewById(R.id.Image_share);
        shareButton2 = (MyButton_lato_bold) findViewById(R.id.Image_share2);

        imageLayout= (LinearLayout)findViewById(R.id.linear_Image);
        imageLayout2= (LinearLayout)findViewById(R.id.linear_Image2);

        // The offer identifiers come from the intent only when that package is installed and the
        // intent carries RegisterId; otherwise every id is 0, the strings are empty and
        // referralCode is "0".
        if(isPackageInstalled("com.dailytaskapp")) {
            Intent intent = getIntent();
            if (intent.hasExtra("RegisterId")) {
                registerId = intent.getIntExtra("RegisterId", 0);
                deviceId = intent.getIntExtra("DeviceId", 0);
                uniqueId = intent.getStringExtra("UniqueId");
                offerId = intent.getIntExtra("OfferId", 0);
                groupId = intent.getIntExtra("GroupId", 0);
                countryCode = intent.getStringExtra("CountryCode");
                referralCode = intent.getStringExtra("ReferralCode");
            } else {
                // An intent without RegisterId gets the same defaults as when the package is
                // missing.
                registerId = 0;
                deviceId = 0;
                offerId = 0;
                uniqueId = "";
                groupId = 0;
                countryCode = "";
                referralCode = "0";
            }
        } else {
            registerId = 0;
            deviceId = 0;
            offerId = 0;
            uniqueId = "";
            groupId = 0;
            countryCode = "";
            referralCode = "0";
        }

        // adContainer and overlayImage are assigned after this call; the response is delivered on
        // the main thread only after onCreate returns, so loadBanner sees them set.
        fetchActions();

        adContainer=(LinearLayout) findViewById(R.id.adView);
        overlayImage=(ImageView)findViewById(R.id.Image_overlayadview);

        // A stored value that is not a number makes Long.valueOf throw NumberFormatException here,
        // which would fail onCreate.
        String savedBannerTiming = prefs.getString("action_last_banner_timing", "0");
        Long bannerTiming = Long.valueOf(savedBannerTiming);
        bannerElapsed = System.currentTimeMillis() - bannerTiming;

        String savedInterstitialTiming = prefs.getString("action_last_interstial_timing", "0");

        Long interstitialTiming = Long.valueOf(savedInterstitialTiming);
        // Example: a timestamp saved 30 hours ago gives 108,000,000 ms, which is over
        // DAY_IN_MILLIS (86,400,000), so the interstitial is allowed again.
        interstitialElapsed = System.currentTimeMillis() - interstitialTiming;

        toolbarTitle=(MyTextView_lato_bold)findViewById(R.id.toolbar_title);
        timeText.setTypeface(Typeface.createFromAsset(getAssets(), "digital-7.ttf"));

        // On page 0 only a dialog is shown; otherwise the pager steps back and the countdown
        // restarts in full for that page.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(viewPager.getCurrentItem()==0){
                    previousDialog =new com.b.a.a.a(ActionActivity.this);
                    previousDialog.b(com.b.a.a.a.f);
                    previousDialog.a(com.b.a.a.a.c);
                    previousDialog.c(0);
                    previousDialog.a("No previous record found.", com.b.a.a.a.j);
                }else{
                    int pos = viewPager.getCurrentItem();
                    viewPager.setCurrentItem(pos-1, true);
                    countDownTimer.cancel();
                    startTimer();
                    // Moving back from the last page hides imageLayout2, which onFinish shows when
                    // the countdown ends on the last page.
                    imageLayout2.setVisibility(View.GONE);
                }
            }
        });

        // Records the press, then either blocks while the countdown runs or moves forward,
        // sometimes showing an interstitial first.
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardPressed = 1;
                if(timerRunning){
                    showWaitDialog();
                } else {

                    // show the interstitial with a one-in-randomBound chance, at most once a day
                    if(interstitialAd != null && interstitialAd.isLoaded() && paused == false){
                        int n = randomBound;
                        // nextInt(n) gives 0 to n-1, so num ranges from 1 to n and equals n with
                        // probability 1/n; with n = 5 the ad is chosen about one time in five, and
                        // n = 1 always chooses it. Random.nextInt throws for a bound of 0 or less.
                        int num = new Random().nextInt((n - 1) + 1) + 1;

                        if (num == n) {

                            // When the draw picks the ad but less than a day has passed since the
                            // saved timestamp, the click simply advances.
                            if(interstitialElapsed > DateUtils.DAY_IN_MILLIS) {
                                interstitialAd.show();
                            }
                            else {
                                advance();
                            }

                        } else {
                            advance();
                        }
                    } else {
                        advance();
                    }
                }
            }
        });


        // The submit button sits in the layout shown when the countdown ends on the last page.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitScore();
            }
        });

        // Dispatches on the current item's action type: 1 shares a link as text, 2 and 3 download
        // and share an image, 4 downloads and shares a GIF file.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!actions.isEmpty()){
                    if (actions.get(viewPager.getCurrentItem()).getAction() == 1) { //if text
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        // The link is shareUrlBase followed by id, action and referral code, for
                        // example id 42, action 1 and referral "0" give shareUrlBase + "42/1/0".
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrlBase+actions.get(viewPager.getCurrentItem()).getId()+"/"+actions.get(viewPager.getCurrentItem()).getAction()+"/"+referralCode);
                        startActivity(Intent.createChooser(shareIntent, "Share via"));
                    } else if (actions.get(viewPager.getCurrentItem()).getAction() == 2) { //if image
                        ImageShareTask task = new ImageShareTask(actions.get(viewPager.getCurrentItem()).getData().trim());
                        task.execute(new Void[0]);
                    } else if (actions.get(viewPager.getCurrentItem()).getAction() == 3) { //if video
                        // For a video item the shared picture is its thumbnail, not the video at
                        // Data.
                        ImageShareTask task = new ImageShareTask(actions.get(viewPager.getCurrentItem()).getVideoThumb().trim());
                        task.execute(new Void[0]);
                    } else if (actions.get(viewPager.getCurrentItem()).getAction() == 4) {
                        String gifURL = actions.get(viewPager.getCurrentItem()).getData();
                        GifShareTask task = new GifShareTask(gifURL);
                        task.execute(new Void[0]);
                    }
                }
            }
        });

        // Same dispatch as shareButton, wired to the second share button.
        shareButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!actions.isEmpty()){
                    if (actions.get(viewPager.getCurrentItem()).getAction() == 1) { //if text
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrlBase+actions.get(viewPager.getCurrentItem()).getId()+"/"+actions.get(viewPager.getCurrentItem()).getAction()+"/"+referralCode);
                        startActivity(Intent.createChooser(shareIntent, "Share via"));
                    } else if (actions.get(viewPager.getCurrentItem()).getAction() == 2) { //if image
                        ImageShareTask task = new ImageShareTask(actions.get(viewPager.getCurrentItem()).getData().trim());
                        task.execute(new Void[0]);
                    } else if (actions.get(viewPager.getCurrentItem()).getAction() == 3) { //if video
                        ImageShareTask task = new ImageShareTask(actions.get(viewPager.getCurrentItem()).getVideoThumb().trim());
                        task.execute(new Void[0]);
                    } else if (actions.get(viewPager.getCurrentItem()).getAction() == 4) {
                        String gifURL = actions.get(viewPager.getCurrentItem()).getData();
                        GifShareTask task = new GifShareTask(gifURL);
                        task.execute(new Void[0]);
                    }
                }
            }
        });



        // The empty listener makes overlayImage clickable, so taps on it are consumed and do
        // nothing else.
        overlayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * Writes the bitmap to the app's external Pictures directory under a millisecond-timestamped
     * name and returns a URI another app can read, or null if writing fails.
     */
    public Uri saveShareImage(Bitmap finalBitmap) {
        Uri imgUri = null;
        try {
            File image = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),"share_image_"+System.currentTimeMillis()+".png");
            FileOutputStream fos = new FileOutputStream(image);
            // PNG is lossless, so Android ignores the quality argument of 90.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imgUri = FileProvider.getUriForFile(ActionActivity.this,
                        getPackageName() + ".provider",
                        image);
            } else {
                imgUri = Uri.fromFile(image);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return imgUri;
    }

    /**
     * Encrypts with AesUtil using the key from KeyProvider; any exception is printed and null is
     * returned.
     */
    public String encryptPayload(String payload) {
        String result = null;
        try {
            result = AesUtil.encrypt(new KeyProvider(this).getKey(), payload);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Builds one page per ActionInfo, showing only the sub-view that fits the item's action type.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private Activity activity;
        ArrayList<ActionInfo> items;
        LayoutInflater inflater;
        /**
         * These view fields are overwritten by each instantiateItem call, so after several pages
         * they refer only to the page built last.
         */
        ImageView actionImage;
        ImageView playOverlay, thumbnail;
        TextView titleText;
        LinearLayout videoLayout;
        RelativeLayout finalLayout;
        ScrollView textScroll;
        SimpleDraweeView frescoImage;

        /**
         * Keeps the caller's list rather than a copy, so getCount follows any later changes to
         * that list.
         */
        public ImagePagerAdapter(ActionActivity activity, ArrayList<ActionInfo> slowmoActions) {
            this.activity = activity;
            this.items = slowmoActions;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflates without attaching, because the view is added to the container explicitly
            // below.
            View actionLayout = inflater.inflate(R.layout.act_action_pageritem, container, false);

            titleText=(TextView)actionLayout.findViewById(R.id.Text_action);
            actionImage =(ImageView)actionLayout.findViewById(R.id.Image_action);
            videoLayout=(LinearLayout)actionLayout.findViewById(R.id.Video_action);
            thumbnail=(ImageView)actionLayout.findViewById(R.id.Image_Thumbnail);
            playOverlay=(ImageView)actionLayout.findViewById(R.id.playtransparant_thumb);
            frescoImage = (SimpleDraweeView) actionLayout.findViewById(R.id.simpledraweeview);
            finalLayout=(RelativeLayout)actionLayout.findViewById(R.id.relative_final);
            textScroll=(ScrollView) actionLayout.findViewById(R.id.scroll_text);

            titleText.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf"));

            // Action type 1 shows scrollable text, 2 an image loaded by Picasso, 3 a video
            // thumbnail with a play overlay, 4 an animated GIF through Fresco; any other value
            // leaves every sub-view in its layout state.
            if (items.get(position).getAction() == 1) { //if text
                textScroll.setVisibility(View.VISIBLE);
                titleText.setText(items.get(position).getData());
            } else if (items.get(position).getAction() == 2) { //if image
                actionImage.setVisibility(View.VISIBLE);
                    Picasso.with(activity)
                            .load(items.get(position).getData())
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.no_image)
                            .into(actionImage);
            } else if (items.get(position).getAction() == 3) { //if video
                videoLayout.setVisibility(View.VISIBLE);

                Picasso.with(activity)
                        .load(items.get(position).getVideoThumb())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.no_image)
                        .into(thumbnail);
            } else if (items.get(position).getAction() == 4) { //if gif
                // GIFs are loaded through Fresco because the controller listener can start the
                // animation once the final image is set.
                finalLayout.setVisibility(View.VISIBLE);
                String gifURL = items.get(position).getData();

                Uri uri = Uri.parse(gifURL);

                // FULL_FETCH as the lowest permitted level lets the request go to the network when
                // the image is not cached.
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                        .setProgressiveRenderingEnabled(true)
                        .setProgressiveRenderingEnabled(false)
                        .build();

                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest);

                // Fresco does not start animated images on its own; onFinalImageSet passes a
                // non-null Animatable for animated images and it is started here.
                BaseControllerListener listener = new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                        startAnimatable(id, (ImageInfo)imageInfo, anim);
                    }

                    public void startAnimatable(String id, ImageInfo imageInfo, Animatable anim) {
                        if (anim != null) {
                            anim.start();
                        }
                    }
                };
                DraweeController dc = builder
                        .setControllerListener(listener)
                        .build();

                frescoImage.setController(dc);

                // The hierarchy is set after the controller, with a progress drawable while
                // loading, the no_image drawable on failure, and FIT_CENTER scaling.
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(activity.getResources())
                        .setProgressBarImage(activity.getResources().getDrawable(R.drawable.progress_big_animation))
                        .setFailureImage(R.drawable.no_image)
                        .build();
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                frescoImage.setHierarchy(hierarchy);
            }


            // The listener is attached for every item type; tapping it opens the item's Data URI
            // with ACTION_VIEW, which for a video item is the video link.
            playOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent= new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(items.get(position).getData()));
                    activity.startActivity(intent);
                }
            });


            // The page view itself is returned as the key object, which is what isViewFromObject
            // compares against.
            container.addView(actionLayout);

            return actionLayout;
        }

        /**
         * The cast requires the root of act_action_pageritem to be a RelativeLayout.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Posts the score for this offer and, on success, launches the other package's list activity
     * for request code 200.
     */
    protected void submitScore () {
        progressBar.setVisibility(View.VISIBLE);
        final String packageName = getPackageName();

        // The score is the number of pages, for example 5 for five items, regardless of how many
        // were viewed.
        final int score = pagerAdapter.getCount();

        try {
            RequestQueue queue = Volley.newRequestQueue(this);
            final String url = Utils.Point();

            final JSONObject jso = new JSONObject();
            jso.put("RegisterId", registerId);
            jso.put("DeviceId", deviceId);
            jso.put("UniqueId", uniqueId);
            jso.put("OfferId", offerId);
            jso.put("OfferAction", 7);
            jso.put("OfferPackage", packageName);
            jso.put("Score", score);

            // The body is encrypted like the one in fetchActions, and the response is decrypted
            // with the same helper.
            final String RequestBody = CryptoHelper.encrypt(ActionActivity.this, jso.toString());
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        String resp = CryptoHelper.decrypt(ActionActivity.this, response.toString());

                        JSONObject obj = new JSONObject(resp);
                        Boolean status = obj.getBoolean("Status");

                        if (status) {
                            // The message is kept for onActivityResult, which shows it after the
                            // launched activity returns.
                            serverMessage=obj.getString("Message");
                            progressBar.setVisibility(View.INVISIBLE);

                            if(isPackageInstalled("com.dailytaskapp")) {
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName("com.dailytaskapp", "com.dailytaskapp.activities.ListUpdateActivity"));
                                // Request code 200 is what onActivityResult matches to show
                                // serverMessage.
                                startActivityForResult(intent, 200);
                            } else {
                                Toast.makeText(ActionActivity.this,"Something Wrong",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            MessageDialog msg = new MessageDialog(ActionActivity.this, "Daily Tasks", obj.getString("Message"), "Okay", 1, 1);
                            msg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            msg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            msg.setCancelable(false);
                            msg.setCanceledOnTouchOutside(false);
                            if (!ActionActivity.this.isFinishing()) {
                                msg.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.INVISIBLE);
                        MessageDialog msg = new MessageDialog(ActionActivity.this, "Error", "Please try after sometimes..!!", "Okay", 1, 1);
                        msg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        msg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        msg.setCancelable(false);
                        msg.setCanceledOnTouchOutside(false);
                        if (!ActionActivity.this.isFinishing()) {
                            msg.show();
                        }
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.INVISIBLE);
                    MessageDialog msg = new MessageDialog(ActionActivity.this, "Error", "Please try after sometimes..!!", "Okay", 1, 1);
                    msg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    msg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    msg.setCancelable(false);
                    msg.setCanceledOnTouchOutside(false);
                    if (!ActionActivity.this.isFinishing()) {
                        msg.show();
                    }
                }
            };

            StringRequest jsonObjectRequest = new StringRequest(
                    Request.Method.POST, url, listener, errorListener
            ) {
                @Override
                public byte[] getBody() {
                    try {
                        return RequestBody == null ? null : RequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }
            };
            queue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the countdown and releases the banner; paused and the nulled interstitial keep late
     * callbacks from showing an ad.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        paused = true;
        // With interstitialAd null, the forward click's null check fails and it advances without
        // an ad.
        interstitialAd = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Marks the activity as in the background so a forward click cannot show an interstitial over
     * another screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * Dropping the interstitial here means one that loaded before the activity was stopped is
     * never shown after it returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
        interstitialAd = null;
    }

    /**
     * Adds a new banner view to adContainer on every call and loads it; adView keeps only the
     * latest one.
     */
    public void loadBanner(){
        adView=new AdView(ActionActivity.this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerAdId);
        adContainer.addView(adView);

        // The request builder registers the emulator as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();

        adView.loadAd(adRequest);
        // overlayImage becomes visible only once a banner has been added.
        overlayImage.setVisibility(View.VISIBLE);
    }

    /**
     * Starts a fresh countdown of timerMillis ticking each second; callers cancel any previous
     * timer first.
     */
    public void startTimer(){

        countDownTimer = new CountDownTimer(timerMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Set on every tick, so timerRunning turns true on the first tick after start.
                timerRunning = true;
                // Integer division truncates, so 14,999 ms left shows "14"; both branches write
                // the same text.
                if(millisUntilFinished/1000 >= 10){
                    timeText.setText((""+millisUntilFinished/1000).trim());
                }else{
                    timeText.setText((""+millisUntilFinished/1000).trim());
                }
          }

            // Clears timerRunning so forward clicks can proceed; on the last page it swaps
            // imageLayout for imageLayout2 instead.
            @Override
            public void onFinish() {
                timeText.setText("0");
                timerRunning = false;
                int size = pagerAdapter.getCount();

                // Example: with 5 pages the swap happens only when the current item is 4.
                if(viewPager.getCurrentItem()+1 == size){
                    imageLayout.setVisibility(View.GONE);
                    imageLayout2.setVisibility(View.VISIBLE);
                } else {
                    forwardButton.setEnabled(true);
                }
            }
        }.start();
    }

    /**
     * Downloads a GIF to a file in the background and then opens the share chooser with it,
     * showing a blocking progress dialog in between.
     */
    public class GifShareTask extends AsyncTask {
        String url;
        /**
         * Created when the task is constructed, so the task must be built on the main thread with
         * the activity still alive.
         */
        ProgressDialog progressDialog = new ProgressDialog(ActionActivity.this);

        public GifShareTask(String url) {
            this.url = url;

            progressDialog.setMessage("Preparing GIF for share please wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
        }

        /**
         * Streams the URL into one cache file named after the app, overwritten by each share, and
         * returns it, or null if the download fails.
         */
        protected File downloadGif(Void... unused) {
            String fileName = getResources().getString(R.string.app_name)+".gif";
            File dest = new File(getExternalCacheDir(), fileName);

            // Copies in 1 KB chunks until read returns -1 at end of stream.
            int BUFFER_SIZE = 1024;
            InputStream is = null;
            OutputStream os = null;

            try {

                URL imageUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                connection.setDoInput(true);
                connection.connect();
                is = connection.getInputStream();

                os = new FileOutputStream(dest);

                byte[] data = new byte[BUFFER_SIZE];
                int count;

                while((count = is.read(data)) != -1) {
                    os.write(data, 0, count);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // a download cut short is not shared
                dest = null;
            } finally {
                // Returning from finally decides the result: a file is returned only when the
                // output stream was opened and closed without error.
                try {
                    if(is != null) is.close();
                    if(os != null) {
                        os.close();
                        return dest;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            // only reached when the output file was never opened
            return null;
        }

        /**
         * Dismisses the progress dialog and, if a file arrived, shares it with the item's link as
         * text.
         */
        protected void shareGif(File dest) {
            // This passes the result up to AsyncTask's own onPostExecute, which does nothing with
            // it.
            super.onPostExecute(dest);

            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            if (dest != null) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/gif");
                    // The link is built from the page showing when the download finishes, which is
                    // the one shared if the user moved in the meantime.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrlBase+actions.get(viewPager.getCurrentItem()).getId()+"/"+actions.get(viewPager.getCurrentItem()).getAction()+"/"+referralCode);
                    // Same N-and-later FileProvider rule as saveShareImage; the read-permission
                    // flag lets the receiving app open the content URI.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? FileProvider.getUriForFile(ActionActivity.this, getPackageName() + ".provider", dest) : Uri.fromFile(dest));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share Gif"));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // execute(new Void[0]) passes that array itself as the varargs array, so the cast to
            // Void[] holds.
            return downloadGif((Void[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            shareGif((File) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    /**
     * Downloads an image URL into a bitmap in the background, saves it as a PNG and shares it
     * along with the item's link.
     */
    public class ImageShareTask extends AsyncTask {
        String url;

        public ImageShareTask(String url) {
            this.url = url;
        }

        /**
         * Returns null if the connection or read fails.
         */
        protected Bitmap downloadBitmap(Void... unused) {
            Bitmap bmp;
            try {
                URL urlConnection = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) urlConnection
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // BitmapFactory returns null when the stream cannot be decoded, and shareBitmap
                // then does nothing.
                bmp = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
                return bmp;
            } catch (IOException e) {
                e.printStackTrace();
                bmp = null;
            }
            return bmp;
        }

        /**
         * Saves and shares a non-null bitmap; a null bitmap or a failed save ends without any
         * message.
         */
        protected void shareBitmap(Bitmap bmp){
            super.onPostExecute(bmp);
            if (bmp != null) {
                // The file is written on the main thread, since onPostExecute runs there.
                Uri uri = saveShareImage(bmp);

                if (uri == null) return;

                Intent shareIntent = new Intent();
                shareIntent.setType("image/png");
                shareIntent.setAction(Intent.ACTION_SEND);
                // Same link format as the text share, built from the page current when the
                // download finishes.
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrlBase+actions.get(viewPager.getCurrentItem()).getId()+"/"+actions.get(viewPager.getCurrentItem()).getAction()+"/"+referralCode);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        }

        /**
         * The cast holds for the same reason as in GifShareTask.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadBitmap((Void[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            shareBitmap((Bitmap) o);
        }

        /**
         * Only a toast marks the wait here; unlike GifShareTask there is no dialog to dismiss
         * afterwards.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(ActionActivity.this, "Preparing image for share please wait...", Toast.LENGTH_SHORT).show();
        }
    }
}
