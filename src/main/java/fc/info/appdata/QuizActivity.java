/*
 * Runs a timed multiple-choice quiz. It posts an encrypted request for questions, fills the static
 * questions list from the decrypted reply and shows one question at a time with four tappable
 * options. Each option handler scores only the first tap on a question and colours the right and
 * wrong choices. The next button stays hidden until the question's countdown ends; pressing it
 * either shows an interstitial, whose close handler then advances, or advances directly. After the
 * last question a score dialog appears; submitting it posts the score and opens an activity in the
 * package checked by isAppInstalled, whose result triggers a final message.
 */
package fc.info.appdata;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import fc.info.appdata.text.MyButton_lato_bold;
import fc.info.appdata.text.MyTextView_lato_bold;
import fc.info.appdata.text.MyTextView_lato_medium;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizActivity extends android.support.v7.app.AppCompatActivity
{
	/**
	 * Holds the quiz for the current screen. loadQuizData replaces it with a new empty list before
	 * each request, and every handler indexes it with questionIndex. The content only becomes
	 * visible after the reply has filled it, so option and next taps reach a filled list.
	 */
	public static ArrayList<QuizItem> questions;
    private InterstitialAd interstitialAd;
    ImageView adOverlay ,nextButton;
    AdView bannerAd;
    LinearLayout  adContainer , optionLayoutA , optionLayoutB, optionLayoutC , optionLayoutD;
    MyTextView_lato_bold toolbarTitle , questionText ;
    MyTextView_lato_medium optionText1, optionText2, optionText3 , optionText4 ;
    MyTextView_lato_medium  labelA, labelB , labelC , labelD ;
    TextView timerText ;
    ScrollView scrollView;
    RelativeLayout mainLayout;
    ImageView questionImage;
    /**
     * True until the first option tap on the current question. It gates the colouring so the
     * reveal is drawn once per question, and advanceQuestion sets it back to true.
     */
    boolean firstTry = true;
    /**
     * Set by the first option tap so later taps neither score nor recolour. advanceQuestion clears
     * it for each new question and sets it again once the last question has been passed.
     */
    boolean answerLocked = false ;
    /**
     * Records that some option was tapped on the current question. advanceQuestion will not move
     * on while it is false, and it is cleared only when a new question is actually displayed.
     */
    boolean questionAnswered = false;
    boolean timerRunning = false;
    /**
     * Set to 1 by a next tap and never lowered. advanceQuestion does nothing while it is 0, which
     * covers an interstitial close arriving before any next tap.
     */
    int nextClicked = 0 ;
    /**
     * Upper bound of the random draw in onNextPressed, taken from the reply's Random field. With a
     * value of 3, an interstitial is attempted on about one next tap in three.
     */
    int randomCycle ;
    String resultMessage;
    /**
     * Position in questions of the question on screen. It reaches questions.size() when every
     * question has been passed, which is the end condition advanceQuestion tests.
     */
    int questionIndex = 0 ;
    /**
     * Counts questions whose first tap was the correct option; copied into finalScore when the
     * quiz ends.
     */
    int correctCount = 0;
    int finalScore;
    CountDownTimer countDownTimer ;
    /**
     * Per-question countdown length in milliseconds, from the reply's Timer field. Every
     * startCountdown call builds a new timer of this length.
     */
    long timerMillis;
    //banner ad unit id
    String bannerAdId;
    //interstitial ad unit id
    String interstitialAdId;
    com.b.a.a.a alertDialog;
    /**
     * True from onPause until onResume. While set, onNextPressed never shows an interstitial and
     * goes straight to advanceQuestion.
     */
    boolean activityPaused;
    /**
     * Elapsed milliseconds since the times stored in preferences, computed once in onCreate. A
     * missing entry defaults to 0, so the difference equals the current epoch time and is far
     * above one day.
     */
    long millisSinceInterstitial , millisSinceBanner;
    /**
     * Private preference file holding the last ad timings as decimal strings of epoch
     * milliseconds.
     */
    SharedPreferences preferences;
    ProgressBar progressBar;
    //values passed in the launching intent
    int registerId, deviceId, offerId, groupId;
    String uniqueId, countryCode;

    /**
     * Asks the package manager for the package's info. The lookup throws NameNotFoundException
     * when the package is absent, and that exception is mapped to false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Handles a next tap by deciding whether to show an interstitial; in every other case it calls
     * advanceQuestion directly. When the ad is shown, advancing is left to the ad's onAdClosed
     * callback, so the question changes only after the ad is dismissed.
     */
    private void onNextPressed()
    {
        // Set before any branch so advanceQuestion acts, whether it is called here or later from
        // onAdClosed.
        nextClicked = 1;
        nextButton.setVisibility(View.VISIBLE);
        //if interstitialAd loaded
        if(interstitialAd!=null && interstitialAd.isLoaded() && !activityPaused){
            //get random number (1- randomCycle)
            Random r = new Random();
            // nextInt(randomCycle) yields 0 to randomCycle-1, so the sum ranges from 1 to
            // randomCycle and matches randomCycle with chance 1/randomCycle. For randomCycle 4 the
            // draw is 1, 2, 3 or 4, and only 4 tries the ad. randomCycle must be at least 1,
            // because nextInt rejects a bound of zero or less.
            if((r.nextInt((randomCycle - 1) + 1) + 1)==randomCycle)
            {
                //send for display only after 1day from last displayed
                if(millisSinceInterstitial>DateUtils.DAY_IN_MILLIS){
                    interstitialAd.show();
                }
                else{
                    advanceQuestion();
                }
            }
            else
            {
                advanceQuestion();
            }
        }
        else
        {
            advanceQuestion();
        }
    }
    /**
     * Handles a tap on option A. questionAnswered is set even on repeated taps, but only the first
     * tap on a question, guarded by answerLocked, can score or recolour. If A is correct it alone
     * gets the right background. Otherwise A gets the wrong background and the option numbered by
     * the answer gets the right one. An answer outside 1 to 4 leaves A unscored with no colour
     * change.
     */
    private void selectOption1()
    {
        questionAnswered = true;
        if( answerLocked == false)
        {
            answerLocked = true;
            if( questions.get(questionIndex).getAnswer() == 1)
            {
                // Scoring happens before the firstTry check, so whether a tap scores depends only
                // on answerLocked.
                correctCount = correctCount + 1;
                if (firstTry == true) {
                    // Every option is repainted, not just A, so the row is fully determined by
                    // this tap whatever was drawn before.
                    optionLayoutA.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_right_option_base));
                    optionLayoutB.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base ));
                    optionLayoutC.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base ));
                    optionLayoutD.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base ));
                    firstTry = false;
                }
            }
            else {
                // Each branch below paints A as wrong and the answer's option as right. At most
                // one branch matches, since the answer holds a single value.
                if (firstTry) {
                    if( questions.get(questionIndex).getAnswer() == 2)
                    {
                        optionLayoutA.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_wrong_option_base));
                        optionLayoutB.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_right_option_base ));
                        optionLayoutC.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base ));
                        optionLayoutD.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base ));
                    }
                    if( questions.get(questionIndex).getAnswer() == 3)
                    {
                        optionLayoutA.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_wrong_option_base));
                        optionLayoutB.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base ));
                        optionLayoutC.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_right_option_base ));
                        optionLayoutD.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base ));
                    }
                    if( questions.get(questionIndex).getAnswer() == 4)
                    {
                        optionLayoutA.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_wrong_option_base));
                        optionLayoutB.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base ));
                        optionLayoutC.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base ));
                        optionLayoutD.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_right_option_base ));
                    }
                    // Set even when no branch matched, so an out-of-range answer also ends
                    // colouring for this question.
                    firstTry = false;
                }
            }
        }
    }
    /**
     * Handles a tap on option B with the same rules as selectOption1. It scores when the answer is
     * 2; otherwise B is painted wrong and the answer's option right, for example answer 4 gives A
     * and C neutral, B wrong and D right.
     */
    private void selectOption2()
    {
        questionAnswered = true;
        if( answerLocked == false)
        {
            answerLocked = true;
            if( questions.get(questionIndex).getAnswer() == 2)
            {
                // Counted only on the locked first tap, so tapping B repeatedly cannot add more
                // than one point.
                correctCount = correctCount + 1;
                if (firstTry){
                    optionLayoutA.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                    optionLayoutB.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_right_option_base));
                    optionLayoutC.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                    optionLayoutD.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                    firstTry = false;
                }
            }
            else {
                // firstTry is still true here because the lock was just taken on this tap.
                if (firstTry) {
                    if( questions.get(questionIndex).getAnswer() == 1) {
                        optionLayoutA.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_right_option_base));
                        optionLayoutB.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_wrong_option_base));
                        optionLayoutC.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                        optionLayoutD.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                    }
                    if( questions.get(questionIndex).getAnswer() == 3){
                        optionLayoutA.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                        optionLayoutB.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_wrong_option_base));
                        optionLayoutC.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_right_option_base));
                        optionLayoutD.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                    }
                    if( questions.get(questionIndex).getAnswer() == 4){
                        optionLayoutA.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                        optionLayoutB.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_wrong_option_base));
                        optionLayoutC.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                        optionLayoutD.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_right_option_base));
                    }
                    firstTry = false;
                }
            }
        }
    }
    /**
     * Handles a tap on option C with the same first-tap rules. It scores when the answer is 3;
     * otherwise C is painted wrong and the answer's option right, for example answer 1 gives A
     * right, B and D neutral and C wrong.
     */
    private void selectOption3() {
        questionAnswered = true;
        if (answerLocked == false) {
            answerLocked = true;
            if( questions.get(questionIndex).getAnswer() == 3) {
                // Scoring precedes the firstTry check, mirroring the other option handlers.
                correctCount = correctCount + 1;
                if (firstTry) {
                    optionLayoutA.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                    optionLayoutB.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                    optionLayoutC.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_right_option_base));
                    optionLayoutD.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                    firstTry = false;
                }
            } else {
                // Branches test answers 2, 1 and 4 in that order; the order does not matter
                // because only one can match.
                if (firstTry) {
                    if( questions.get(questionIndex).getAnswer() == 2)
                    {
                        optionLayoutA.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                        optionLayoutB.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_right_option_base));
                        optionLayoutC.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_wrong_option_base));
                        optionLayoutD.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                    }
                    if( questions.get(questionIndex).getAnswer() == 1)
                    {
                        optionLayoutA.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_right_option_base));
                        optionLayoutB.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                        optionLayoutC.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_wrong_option_base));
                        optionLayoutD.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                    }
                    if( questions.get(questionIndex).getAnswer() == 4)
                    {
                        optionLayoutA.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                        optionLayoutB.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                        optionLayoutC.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_wrong_option_base));
                        optionLayoutD.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_right_option_base));
                    }
                    firstTry = false;
                }
            }
        }
    }
    /**
     * Handles a tap on option D with the same first-tap rules. It scores when the answer is 4;
     * otherwise D is painted wrong and the answer's option right, for example answer 3 gives A and
     * B neutral, C right and D wrong.
     */
    private void selectOption4() {
        questionAnswered = true;
        if (answerLocked == false) {
            answerLocked = true;
            if( questions.get(questionIndex).getAnswer() == 4) {
                correctCount = correctCount + 1;
                if (firstTry) {
                    optionLayoutA.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                    optionLayoutB.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                    optionLayoutC.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                    optionLayoutD.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_right_option_base));
                    firstTry = false;
                }
            } else {
                // The answer is not 4 here, so exactly one of the checks for 2, 3 and 1 decides
                // which option gets the right background.
                if (firstTry) {
                    if( questions.get(questionIndex).getAnswer() == 2)
                    {
                        optionLayoutA.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                        optionLayoutB.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_right_option_base));
                        optionLayoutC.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                        optionLayoutD.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_wrong_option_base));
                    }
                    if( questions.get(questionIndex).getAnswer() == 3){
                        optionLayoutA.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                        optionLayoutB.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                        optionLayoutC.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_right_option_base));
                        optionLayoutD.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_wrong_option_base));
                    }
                    if( questions.get(questionIndex).getAnswer() == 1){
                        optionLayoutA.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_right_option_base));
                        optionLayoutB.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                        optionLayoutC.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                        optionLayoutD.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_wrong_option_base));
                    }
                    firstTry = false;
                }
            }
        }
    }
    /**
     * Requests the quiz and, when the reply arrives on the main thread, builds questions and shows
     * the first one. The body is the JSON below encrypted by CryptoHelper, and the reply is
     * decrypted by the same helper before parsing. Any decryption failure, parse error or missing
     * field in the reply lands in the catch that shows the error dialog.
     */
    private void loadQuizData() {
        {
            try {
                //get request queue object
                RequestQueue queue = Volley.newRequestQueue(this);
                String url = Utils.QuizApi();
                //json passed in the request
                JSONObject jsonBody = new JSONObject();
                jsonBody.put("GroupId", groupId);
                jsonBody.put("AppUniqueId", getResources().getString(R.string.AppUniqueId));
                jsonBody.put("Id", getResources().getString(R.string.Id));
                jsonBody.put("CountryCode", countryCode);
                // Encrypted once here and captured by getBody, so every send of this request
                // carries the same bytes.
                final String requestBody=  CryptoHelper.encrypt(this, jsonBody.toString());
                // Cleared before the request goes out, so a previous quiz is discarded even if
                // this request later fails.
                questions = new ArrayList<>();
                // request object for a POST request
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonResponse = new JSONObject(CryptoHelper.decrypt(QuizActivity.this, response.toString()));
                            // Timer and Random are read before Status is checked, so a reply
                            // lacking either one goes to the error dialog even when Status is
                            // false.
                            Boolean status = jsonResponse.getBoolean("Status");
                            Long timer = jsonResponse.getLong("Timer");
                            Integer randomValue = jsonResponse.getInt("Random");
                            timerMillis = timer;
                            randomCycle = randomValue;
                            if(status){
                                JSONArray questionArray = jsonResponse.getJSONArray("QuizResponses");
                                // Ad unit ids are read only on success. On a false Status they are
                                // not read, and no ads are loaded.
                                bannerAdId = jsonResponse.getString("Banner");
                                interstitialAdId = jsonResponse.getString("Interstitial");
                                // getInt, getString and getBoolean throw when a field is absent or
                                // of the wrong type. One incomplete entry therefore sends the
                                // whole reply to the error dialog before any question is shown.
                                for (int i = 0; i < questionArray.length(); i++) {
                                    JSONObject jsonObject = questionArray.getJSONObject(i);
                                    Integer Id = jsonObject.getInt("Id");
                                    String Question = jsonObject.getString("Title");
                                    String Image = jsonObject.getString("Image");
                                    String OptionA = jsonObject.getString("AnswerOne");
                                    String OptionB = jsonObject.getString("AnswerTwo");
                                    String OptionC = jsonObject.getString("AnswerThree");
                                    String OptionD = jsonObject.getString("AnswerFour");
                                    Integer Answer = jsonObject.getInt("Answer");
                                    Integer Type = jsonObject.getInt("Type");
                                    Boolean QuizStatus = jsonObject.getBoolean("QuizStatus");
                                    QuizItem item = new QuizItem();
                                    item.setId(Id);
                                    item.setTitle(Question);
                                    item.setImage(Image);
                                    item.setAnswerOne(OptionA);
                                    item.setAnswerTwo(OptionB);
                                    item.setAnswerThree(OptionC);
                                    item.setAnswerFour(OptionD);
                                    item.setAnswer(Answer);
                                    item.setType(Type);
                                    item.setQuizStatus(QuizStatus);
                                    questions.add(item);
                                }
                                // The countdown starts before the first question is filled in.
                                // With an empty QuizResponses array the get call below throws
                                // IndexOutOfBoundsException, and the catch turns that into the
                                // error dialog.
                                startCountdown();
                                questionText.setText(questions.get(questionIndex).getTitle());
                                optionText1.setText(questions.get(questionIndex).getAnswerOne());
                                optionText2.setText(questions.get(questionIndex ).getAnswerTwo());
                                optionText3.setText(questions.get(questionIndex ).getAnswerThree());
                                optionText4.setText(questions.get(questionIndex).getAnswerFour());
                                // An empty image string hides the picture; any other value is
                                // handed to Picasso as the image location and loaded
                                // asynchronously into the view.
                                if(questions.get(questionIndex ).getImage().equals("")){
                                    questionImage.setVisibility(View.GONE);
                                }
                                else{
                                    questionImage.setVisibility(View.VISIBLE);
                                    Picasso.with(QuizActivity.this).load(questions.get(questionIndex).getImage()).into(questionImage);
                                }
                                // Loader and content are swapped only after the first question's
                                // texts are set, so the content never appears with empty fields.
                                progressBar.setVisibility(View.INVISIBLE);
                                mainLayout.setVisibility(View.VISIBLE);

                                // After 100 ms the scroll view is animated from its current offset
                                // to its bottom coordinate over 1.5 s. Each animation frame also
                                // schedules a jump to the top 100 ms later, so the view sweeps
                                // down and settles at the top once the frames stop.
                                scrollView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ValueAnimator animator = ValueAnimator.ofInt(scrollView.getScrollY(), scrollView.getBottom());
                                        animator.setDuration(1500);
                                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                                int toYScroll = (Integer) valueAnimator.getAnimatedValue();
                                                scrollView.scrollTo(0, toYScroll);
                                                scrollView.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        scrollView.fullScroll(View.FOCUS_UP);
                                                    }
                                                }, 100);
                                            }
                                        });
                                        animator.start();
                                    }
                                }, 100);

                                // Both branches load the banner first and then the interstitial.
                                // loadInterstitialAd calls loadAd on bannerAd, so this order keeps
                                // that field non-null.
                                if (!bannerAdId.isEmpty())
                                {
                                    loadBannerAd();
                                    loadInterstitialAd();

                                }
                                else
                                {

                                    bannerAdId = jsonResponse.getString("Banner");
                                    interstitialAdId =jsonResponse.getString("Interstitial");
                                    loadBannerAd();
                                    loadInterstitialAd();
                                }
                            }
                            else
                            {
                                // On a false Status the content is revealed without questions and
                                // the server's Message is shown. setCancelable(false) and
                                // setCanceledOnTouchOutside(false) stop the back key and outside
                                // taps from dismissing it.
                                progressBar.setVisibility(View.INVISIBLE);
                                mainLayout.setVisibility(View.VISIBLE);
                                final MessageDialog dialog1 = new MessageDialog(QuizActivity.this, "Daily Tasks", jsonResponse.getString("Message"), "Okay", 1, 1);
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog1.setCancelable(false);
                                dialog1.setCanceledOnTouchOutside(false);
                                // A dialog cannot be attached to an activity whose window is going
                                // away, so it is skipped once finishing has begun.
                                if(!isFinishing())
                                {
                                    dialog1.show();
                                }
                            }
                        } catch (Exception ex) {
                            // Any exception in the reply handler ends here. The loader is hidden
                            // but the content is not revealed, so only the error dialog is
                            // visible.
                            ex.printStackTrace();
                            progressBar.setVisibility(View.INVISIBLE);
                            final MessageDialog dialog = new MessageDialog(QuizActivity.this, "Error", "Please try after sometimes..!!", "Okay", 1, 1);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            if(!isFinishing())
                            {
                                dialog.show();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors arrive here instead of onResponse. The content
                        // stays hidden and a generic error dialog is shown.
                        progressBar.setVisibility(View.INVISIBLE);
                        final MessageDialog dialog = new MessageDialog(QuizActivity.this, "Error", "Please try after sometimes..!!", "Okay", 1, 1);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        if(!isFinishing())
                        {
                            dialog.show();
                        }
                    }
                }) {
                    // getBody is overridden so the POST carries the encrypted text as raw UTF-8
                    // bytes rather than form parameters; a null ciphertext sends no body.
                    @Override
                    public byte[] getBody()
                    {
                        try {
                            return requestBody == null ? null : requestBody.getBytes("utf-8");
                        } catch (UnsupportedEncodingException uee) {
                            return null;
                        }
                    }
                };

                // add it to the RequestQueue queue
                queue.add(stringRequest);
            }
            catch (JSONException jsonException)
            {
                // Errors while building the request are only logged, which leaves the progress bar
                // showing and no dialog.
                jsonException.printStackTrace();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Creates a fresh interstitial for interstitialAdId and loads it with a request that is also
     * used to load the banner. It relies on bannerAd already existing, which both call sites
     * ensure by running loadBannerAd first. The listener records the load time in preferences and,
     * on close, advances the quiz; that is how onNextPressed resumes after showing the ad.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(interstitialAdId);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build();
        bannerAd.loadAd(adRequest);
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Stored as the decimal string of epoch milliseconds, the format onCreate parses
                // with Long.valueOf. commit writes synchronously before returning.
                String savedTiming = Long.toString(System.currentTimeMillis());
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("quiz_last_interstial_timing", savedTiming);
                editor.commit();

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // Advancing here completes the next tap that showed the ad; nextClicked is already
                // 1 at that point.
                super.onAdClosed();
                advanceQuestion();
            }

            @Override
            public void onAdLeftApplication() {

            }
        });
    }
    /**
     * Moves on once next has been pressed and some option was tapped; otherwise it prompts for an
     * answer and changes nothing. It restarts the countdown, resets the per-question flags and
     * increments questionIndex. An index inside the list shows that question with neutral
     * backgrounds; an index equal to the list size shows the score. With 5 questions, leaving
     * index 3 gives 4 and the calculate icon, and the next advance reaches 5 and opens the score
     * dialog.
     */
    private void advanceQuestion(){
        if(nextClicked == 1)
        {
            if(questionAnswered){
                scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            public void onGlobalLayout() {
                                // checked once, at the next layout
                                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // check if you can still scroll down
                                if (scrollView.getMeasuredHeight() - scrollView.getChildAt(0).getHeight() < 0) {

                                }
                            }
                        });
                // The old timer is cancelled before a new one is created, so its onFinish cannot
                // reveal the next button early. startCountdown hides the button until the new
                // countdown ends.
                countDownTimer.cancel();
                startCountdown();
                answerLocked = false;
                firstTry = true;
                questionIndex = questionIndex + 1;
                // The last question gets the calculate icon, so its next tap reads as finishing
                // the quiz.
                if( questionIndex == questions.size() - 1)
                {
                    nextButton.setImageResource(R.drawable.quiz_ic_calculate);
                }
                else
                {
                    nextButton.setImageResource(R.drawable.quiz_next_question);
                }
                // Not true on the step that passes the last question, so the score path below runs
                // without touching the question views.
                if( questionIndex < questions.size())
                {
                    questionText.setText(questions.get(questionIndex ).getTitle());
                    optionText1.setText(questions.get(questionIndex ).getAnswerOne());
                    optionText2.setText(questions.get(questionIndex ).getAnswerTwo());
                    optionText3.setText(questions.get(questionIndex ).getAnswerThree());
                    optionText4.setText(questions.get(questionIndex ).getAnswerFour());
                    // reset option backgrounds
                    optionLayoutA.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                    optionLayoutB.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                    optionLayoutC.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                    optionLayoutD.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_option_base));
                    if(questions.get(questionIndex ).getImage().equals("")){
                        questionImage.setVisibility(View.GONE);
                    }
                    else{
                        questionImage.setVisibility(View.VISIBLE);
                        Picasso.with(QuizActivity.this).load(questions.get(questionIndex).getImage()).into(questionImage);
                    }
                    // Cleared only when a question is actually displayed, so the score step leaves
                    // it true.
                    questionAnswered = false;
                }
                if( questionIndex > (questions.size() - 1) )
                {
                }
                // Reaching the list size means every question has been passed. answerLocked is set
                // so that option taps can no longer change the score.
                if( questionIndex == questions.size() )
                {
                    answerLocked = true;
                    finalScore = correctCount;
                    // A score of zero gets a plain message dialog with no submit step. Any
                    // positive score gets a dialog whose button posts the score through
                    // submitScore; for example, 3 right out of 5 shows Success ratio : 3/5.
                    if (finalScore == 0)
                    {
                        // Cancels the countdown started above for a question that does not exist,
                        // so its onFinish never fires.
                        countDownTimer.cancel();
                        String message = "Success ratio : "+correctCount+"/"+questions.size();
                        final MessageDialog dialog = new MessageDialog(QuizActivity.this, "Score", message, "Okay", 1, 1);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        if(!isFinishing())
                        {
                            dialog.show();
                        }
                    }
                    else
                    {
                        countDownTimer.cancel();
                        String message = "Success ratio : "+correctCount+"/"+questions.size();
                        // The dialog is shown before findViewById; the ids come from the
                        // act_dialog_general layout set as its content.
                        final Dialog dialog = new Dialog(QuizActivity.this);
                        dialog.setContentView(R.layout.act_dialog_general);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        MyTextView_lato_bold title = (MyTextView_lato_bold) dialog.findViewById(R.id.title_dialog);
                        title.setVisibility(View.VISIBLE);
                        title.setText("Score");
                        MyTextView_lato_bold messageText = (MyTextView_lato_bold) dialog.findViewById(R.id.message);
                        messageText.setText(message);
                        final MyButton_lato_bold button = (MyButton_lato_bold) dialog.findViewById(R.id.btn_continue);
                        button.setText("Submit");
                        button.setOnClickListener(new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                // The dialog stays open while the score is posted, and each
                                // further tap posts the score again.
                                submitScore();
                            }
                        });
                    }
                }
                // Same delayed sweep as after the first load, here run after every successful
                // advance.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ValueAnimator animator = ValueAnimator.ofInt(scrollView.getScrollY(), scrollView.getBottom());
                        animator.setDuration(1500);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                int toYScroll = (Integer) valueAnimator.getAnimatedValue();
                                scrollView.scrollTo(0, toYScroll);
                                scrollView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollView.fullScroll(View.FOCUS_UP);
                                    }
                                }, 100);
                            }
                        });
                        animator.start();
                    }
                }, 100);
            }
            else
            {
                // Reached when next is tapped without an option chosen; the question, timer and
                // flags stay unchanged.
                alertDialog = new com.b.a.a.a(this);
                alertDialog.b(com.b.a.a.a.f);
                alertDialog.a(com.b.a.a.a.c);
                alertDialog.c(0);
                alertDialog.a("Please select answer.", com.b.a.a.a.j);
            }
        }
    }

    /**
     * Encrypts a request string with AesUtil using the key from KeyProvider. Any failure is logged
     * and null is returned, so callers must handle a null result.
     */
    public String encodeRequest(String orignalRequest)
    {
        String encryptedRequest = null;
        try
        {
            KeyProvider key = new KeyProvider(this);
            String secretKey = key.getKey();
            encryptedRequest = AesUtil.encrypt(secretKey, orignalRequest);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return encryptedRequest;
    }

    /**
     * Sets up the toolbar, reads the launch extras, starts the quiz request and then binds the
     * views and click handlers. The request's reply is delivered on the main thread only after
     * onCreate returns, so the view lookups after loadQuizData are in place before the reply
     * handler uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_quiz);
        activityPaused = false;
        // Private preference file that holds the ad timing strings read below and written by the
        // interstitial listener.
        preferences = getSharedPreferences("myprefadmob", Context.MODE_PRIVATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //toolbar click
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the toolbar's up arrow behave like the back key.
                onBackPressed();
            }
        });

        //element initialise from screen
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        //show progress loader visible while loading data
        progressBar.setVisibility(View.VISIBLE);
        // Content stays hidden until the reply handler reveals it.
        mainLayout.setVisibility(View.GONE);
        //get bundle item
        if(isAppInstalled("com.dailytaskapp")) {
            Intent intent = getIntent();
            if (intent.hasExtra("RegisterId")) {
                registerId = intent.getIntExtra("RegisterId", 0);
                deviceId = intent.getIntExtra("DeviceId", 0);
                uniqueId = intent.getStringExtra("UniqueId");
                offerId = intent.getIntExtra("OfferId", 0);
                groupId = intent.getIntExtra("GroupId", 0);
                countryCode = intent.getStringExtra("CountryCode");
            } else {
                registerId = 0;
                deviceId = 0;
                offerId = 0;
                uniqueId = "";
                groupId = 0;
                countryCode = "";
            }
        }
        else
        {
            registerId = 0;
            deviceId = 0;
            offerId = 0;
            uniqueId = "";
            groupId = 0;
            countryCode = "";
        }
        //get quiz data
        loadQuizData();

        adContainer=(LinearLayout) findViewById(R.id.adView);
        adOverlay = (ImageView) findViewById(R.id.img_overlayadview);
        //get banner last load timing
        String savedBannerTiming = preferences.getString("quiz_last_banner_timing", "0");
        // Long.valueOf throws NumberFormatException if the stored text is not a decimal number.
        Long bannerTiming = Long.valueOf(savedBannerTiming);
        millisSinceBanner = System.currentTimeMillis() -bannerTiming;
        //get interstitial load timing
        String interstialTiming = preferences.getString("quiz_last_interstial_timing", "0");
        Long savedInterstialTiming = Long.valueOf(interstialTiming);
        // Computed once per launch; an interstitial loaded during this visit does not affect this
        // value until the activity is created again.
        millisSinceInterstitial = System.currentTimeMillis() - savedInterstialTiming;
        toolbarTitle =(MyTextView_lato_bold) findViewById(R.id.toolbar_title);
        questionText = (MyTextView_lato_bold) findViewById(R.id.textViewtest1);
        optionText1 = (MyTextView_lato_medium) findViewById(R.id.txt_option1);
        optionText2 = (MyTextView_lato_medium) findViewById(R.id.txt_option2);
        optionText3 = (MyTextView_lato_medium) findViewById(R.id.txt_option3);
        optionText4 = (MyTextView_lato_medium) findViewById(R.id.txt_option4);
        timerText = (TextView) findViewById(R.id.txt_time);
        labelA = (MyTextView_lato_medium) findViewById(R.id.txt_A);
        labelB = (MyTextView_lato_medium) findViewById(R.id.txt_B);
        labelC = (MyTextView_lato_medium) findViewById(R.id.txt_C);
        labelD = (MyTextView_lato_medium) findViewById(R.id.txt_D);
        optionLayoutA = (LinearLayout) findViewById(R.id.a_layout );
        optionLayoutB = (LinearLayout) findViewById(R.id.b_layout );
        optionLayoutC = (LinearLayout) findViewById(R.id.c_layout );
        optionLayoutD = (LinearLayout) findViewById(R.id.d_layout );
        questionImage = (ImageView) findViewById(R.id.img_quiz);
        nextButton  = (ImageView) findViewById(R.id.imgnextque);
        // The timer digits use a font from the app's assets; createFromAsset throws if that file
        // is not present there.
        timerText.setTypeface(Typeface.createFromAsset(getAssets(), "digital-7.ttf"));
        // Only the next button and the four option text views get handlers; taps elsewhere on an
        // option row or its letter label do nothing.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextPressed();
            }
        });
        optionText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption1();
            }
        });
        optionText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption2();
            }
        });
        optionText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption3();
            }
        });
        optionText4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption4();
            }
        });
        // An empty handler makes the overlay clickable, so taps on it are consumed and do nothing.
        adOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
    /**
     * Creates and starts a countdown of timerMillis that ticks every second, hiding the next
     * button until it ends. onFinish shows the button with the calculate icon on the last question
     * and the next icon otherwise. An earlier timer is not cancelled here, which is why
     * advanceQuestion cancels before calling this.
     */
    public void startCountdown()
    {
        nextButton.setVisibility(View.INVISIBLE);
        countDownTimer = new CountDownTimer(timerMillis, 1000) {
            @Override
            public void onTick (long millisUntilFinished){
                timerRunning = true;
                // Both branches show whole seconds remaining, so 15400 ms displays 15 and 9400 ms
                // displays 9.
                if (millisUntilFinished / 1000 >= 10) {
                    timerText.setText(("" + (millisUntilFinished / 1000)).trim());
                } else {
                    timerText.setText(("" + (millisUntilFinished / 1000)).trim());
                }
            }

            @Override
            public void onFinish()
            {
                // The final tick can arrive before the full second elapses, so 0 is written
                // explicitly when the countdown ends.
                timerText.setText("0");
                timerRunning = false;
                // Uses the same last-question test as advanceQuestion, so the icon agrees however
                // the button becomes visible.
                if( questionIndex == questions.size() - 1)
                {
                    nextButton.setImageResource(R.drawable.quiz_ic_calculate);
                }
                else
                {
                    nextButton.setImageResource(R.drawable.quiz_next_question);
                }
                nextButton.setVisibility(View.VISIBLE);
            }
        }.start();
    }
    /**
     * Posts the final score with the launch ids, the fixed action code 6 and this app's package
     * name, encrypted like the quiz request. On success the server's Message is kept in
     * resultMessage and an activity in the package checked by isAppInstalled is started with
     * request code 200. onActivityResult shows that message when the activity returns; on failure
     * a dialog shows the server's or a generic message.
     */
    protected void submitScore()
    {
        // The loader stays visible until a reply or error arrives; an exception while building the
        // request leaves it showing.
        progressBar.setVisibility(View.VISIBLE);
        final String receiverAppPackageName = getPackageName();
        try{
            //get request queue object
            RequestQueue queue = Volley.newRequestQueue(this);
            String url = Utils.QuizPoint();
            //json passed in the request
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("RegisterId", registerId);
            jsonBody.put("DeviceId", deviceId);
            jsonBody.put("UniqueId", uniqueId);
            jsonBody.put("OfferId", offerId);
            jsonBody.put("OfferAction", 6);
            jsonBody.put("OfferPackage", receiverAppPackageName);
            jsonBody.put("Score", finalScore);
            // Encrypted once and captured by getBody below, the same way as in loadQuizData.
            final String requestBody=  CryptoHelper.encrypt(this, jsonBody.toString());
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonResponse = new JSONObject(CryptoHelper.decrypt(QuizActivity.this, response.toString()));
                        Boolean status = jsonResponse.getBoolean("Status");
                        if (status)
                        {
                            resultMessage= jsonResponse.getString("Message");
                            progressBar.setVisibility(View.INVISIBLE);
                            if(isAppInstalled("com.dailytaskapp")) {
                                Intent intent = new Intent();
                                // An explicit component sends the intent only to that activity,
                                // and request code 200 matches the case handled in
                                // onActivityResult.
                                intent.setComponent(new ComponentName("com.dailytaskapp", "com.dailytaskapp.activities.ListUpdateActivity"));
                                startActivityForResult(intent, 200);
                            }
                            else
                            {
                                // When that package is absent the score has still been accepted,
                                // but only a short toast follows and resultMessage is never shown.
                                Toast.makeText(QuizActivity.this, "Something Wrong", Toast.LENGTH_SHORT).show();
                            }
                        } 
                        else
                        {
                            progressBar.setVisibility(View.INVISIBLE);
                            final MessageDialog dialog1 = new MessageDialog(QuizActivity.this, "Daily Tasks", jsonResponse.getString("Message"), "Okay", 1, 1);
                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog1.setCancelable(false);
                            dialog1.setCanceledOnTouchOutside(false);
                            if(!isFinishing())
                            {
                                dialog1.show();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        progressBar.setVisibility(View.INVISIBLE);
                        final MessageDialog dialog = new MessageDialog(QuizActivity.this, "Error", "Please try after sometimes..!!", "Okay", 1, 1);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        if(!isFinishing())
                        {
                            dialog.show();
                        }

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.INVISIBLE);
                    final MessageDialog dialog = new MessageDialog(QuizActivity.this, "Error", "Please try after sometimes..!!", "Okay", 1, 1);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    if(!isFinishing())
                    {
                        dialog.show();
                    }
                }
            }) {
                @Override
                public byte[] getBody()
                {
                    try {
                        // The encrypted score travels as raw UTF-8, matching the quiz request's
                        // format.
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }
            };
            // add it to the RequestQueue queue
            queue.add(stringRequest);
        }
        catch (JSONException jsonException)
        {
            jsonException.printStackTrace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Adds a new banner view to the ad container and starts loading it, then shows the overlay
     * image. Each call adds another AdView and bannerAd keeps only the latest, which is the one
     * onDestroy destroys.
     */
    public void loadBannerAd() {
        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(bannerAdId);
        adContainer.addView(bannerAd);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();
        bannerAd.loadAd(adRequest);
        adOverlay.setVisibility(View.VISIBLE);
    }
    /**
     * Handles the return from the activity started by submitScore. Only request code 200 with
     * RESULT_OK and a Data extra shows the stored resultMessage; every other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 200:
            {
                if (resultCode == Activity.RESULT_OK )
                {
                    if(data != null)
                    {
                        // The extra's value is not shown to the user; it only decides whether the
                        // dialog appears.
                        String notifyResult = data.getExtras().getString("Data");
                        if (notifyResult != null)
                        {
                            final MessageDialog dialog = new MessageDialog(this, "Daily Tasks", resultMessage, "Okay", 1, 1);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            if(!isFinishing())
                            {
                                dialog.show();
                            }
                        }
                    }
                }
                break;
            }
        }
    }
    /**
     * Clears the pause flag so onNextPressed may show interstitials again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activityPaused = false;
    }

    /**
     * Set in onPause and onStop alike, so the flag is true whenever the activity is out of the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        activityPaused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityPaused = true;
    }

    /**
     * Cancels the countdown so its onFinish cannot touch views after destruction, and destroys the
     * latest banner.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityPaused = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }
}
