/*
 * Drives QuizActivity under Robolectric against the DailyTaskServer from DailyTaskHost. loaded
 * starts a quiz and checks its first question, and next lets the answer countdown run out and
 * advances. marked tells which drawable an option's background came from, which is how right and
 * wrong marking is checked. The tests play a three-question quiz scoring 2/3 and submit it, play
 * one scoring 0/3 that only shows the score, and check the refusal and outage messages.
 */
package fc.info.appdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.slowmotion.videomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest extends DailyTaskHost {

    /** The drawable behind an option (a_layout ... d_layout). */
    static int marked(View option) {
        // getCreatedFromResId gives the resource id the background drawable was loaded from.
        return shadowOf(option.getBackground()).getCreatedFromResId();
    }

    /** Lets the countdown run out and presses next. */
    static void next(QuizActivity quiz) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, quiz.nextButton.getVisibility());
        quiz.nextButton.performClick();
    }

    QuizActivity loaded(int registerId) throws Exception {
        final QuizActivity quiz = start(QuizActivity.class, registerId, 1);
        // The main layout turning visible is taken as the quiz having loaded.
        waitFor(() -> quiz.mainLayout.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("the question has room once the banner is in", quiz.scrollView.getHeight() > 0);
        assertEquals("How many seconds are in a minute?", quiz.questionText.getText().toString());
        assertEquals(View.INVISIBLE, quiz.nextButton.getVisibility());
        return quiz;
    }

    @Test
    public void quizMarksAnswersAndSubmitsTheScore() throws Exception {
        final QuizActivity quiz = loaded(7);
        // B is right for question 1, so B gets the right-answer drawable and A stays plain.
        quiz.optionText2.performClick();
        assertEquals(R.drawable.quiz_right_option_base, marked(quiz.optionLayoutB));
        assertEquals(R.drawable.quiz_option_base, marked(quiz.optionLayoutA));
        next(quiz);

        assertEquals("Which colour is this picture?", quiz.questionText.getText().toString());
        assertEquals(View.VISIBLE, quiz.questionImage.getVisibility());
        // B's marking is cleared for the new question.
        assertEquals(R.drawable.quiz_option_base, marked(quiz.optionLayoutB));
        // Picking a wrong A marks A wrong and also shows C as the right answer.
        quiz.optionText1.performClick();
        assertEquals(R.drawable.quiz_wrong_option_base, marked(quiz.optionLayoutA));
        assertEquals(R.drawable.quiz_right_option_base, marked(quiz.optionLayoutC));
        next(quiz);

        assertEquals("Which of these is a planet?", quiz.questionText.getText().toString());
        // Pressing next with no option picked only toasts, so the quiz stays on question 3 until
        // option A is picked.
        next(quiz);
        assertEquals("Please select answer.", ShadowToast.getTextOfLatestToast());
        quiz.optionText1.performClick();
        next(quiz);
        // Question 1 right, 2 wrong and 3 right gives 2 of 3, and here the dialog's button reads
        // Submit.
        final Dialog score = ShadowDialog.getLatestDialog();
        assertEquals("Success ratio : 2/3", ((TextView) score.findViewById(R.id.message)).getText().toString());
        TextView submit = score.findViewById(R.id.btn_continue);
        assertEquals("Submit", submit.getText().toString());
        submit.performClick();
        waitFor(() -> shadowOf(quiz).peekNextStartedActivityForResult() != null);
        Intent list = shadowOf(quiz).getNextStartedActivityForResult().intent;
        assertEquals("com.dailytaskapp.activities.ListUpdateActivity", list.getComponent().getClassName());
        shadowOf(quiz).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("Data", "updated"));
        // The server repeats the Score it was sent, so 2 shows the activity submitted its count of
        // right answers.
        assertEquals("Your score of 2 has been received.", ActionActivityTest.dialogMessage());
    }

    @Test
    public void noRightAnswerShowsTheScoreOnly() throws Exception {
        QuizActivity quiz = loaded(7);
        // A wrong pick for each question: option 1 where B was right, 4 where C was, and 2 where A
        // was.
        int[] wrong = {R.id.txt_option1, R.id.txt_option4, R.id.txt_option2};
        for (int option : wrong) {
            quiz.findViewById(option).performClick();
            next(quiz);
        }
        Dialog score = ShadowDialog.getLatestDialog();
        assertTrue(score instanceof MessageDialog);
        assertEquals("Score", ((TextView) score.findViewById(R.id.title_dialog)).getText().toString());
        assertEquals("Success ratio : 0/3", ActionActivityTest.dialogMessage());
        // With no right answer the dialog's button only closes it.
        score.findViewById(R.id.btn_continue).performClick();
        assertTrue(!score.isShowing());
    }

    @Test
    public void serverRefusalsAndOutagesShowAMessage() throws Exception {
        // GroupId 2 has no quiz on the server. After the stop the request fails and the generic
        // message shows.
        start(QuizActivity.class, 7, 2);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("No daily tasks for your group today.", ActionActivityTest.dialogMessage());
        server.stop();
        // Reset so the wait sees the outage dialog, not the refusal before it.
        ShadowDialog.reset();
        start(QuizActivity.class, 7, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Please try after sometimes..!!", ActionActivityTest.dialogMessage());
    }
}
