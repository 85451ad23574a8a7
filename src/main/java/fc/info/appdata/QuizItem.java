/*
 * Mutable holder for one quiz question, filled through setters with no checks, so any field may
 * stay null or zero until set.
 */
package fc.info.appdata;

/**
 * One quiz question: its title, an optional image URL ("" for none), four options and the number
 * (1 to 4) of the right one.
 */
public class QuizItem {
    private int id;
    private String title;
    /**
     * Per the type's comment, an empty string rather than null means no picture; the setter
     * accepts either.
     */
    private String image;
    private String answerOne, answerTwo, answerThree, answerFour;
    /**
     * Selects which answer field is right: 1 means answerOne and 4 means answerFour, so answer 3
     * marks getAnswerThree as correct. Nothing here checks the range, so 0 or 5 would match no
     * option.
     */
    private int answer;
    private int type;
    private boolean quizStatus;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAnswerOne() {
        return answerOne;
    }

    public void setAnswerOne(String answerOne) {
        this.answerOne = answerOne;
    }

    public String getAnswerTwo() {
        return answerTwo;
    }

    public void setAnswerTwo(String answerTwo) {
        this.answerTwo = answerTwo;
    }

    public String getAnswerThree() {
        return answerThree;
    }

    public void setAnswerThree(String answerThree) {
        this.answerThree = answerThree;
    }

    public String getAnswerFour() {
        return answerFour;
    }

    public void setAnswerFour(String answerFour) {
        this.answerFour = answerFour;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setQuizStatus(boolean quizStatus) {
        this.quizStatus = quizStatus;
    }
}
