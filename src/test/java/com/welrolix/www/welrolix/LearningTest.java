/*
 * Covers the learning and interview screens: training sessions, training hours, upcoming sessions
 * and interviews, and the interview evaluation with its ratings, remarks and attachments. Each
 * test gives HrStandIn the JSON for the operations a screen calls and opens that screen after
 * App.signIn. It then checks the rows shown and the parameters sent. The scoring helpers build the
 * evaluation reply from item and attachment fragments, and evaluation plus loaded reach a fully
 * drawn ApplicationEvaluation. Photos is a content provider that hands one temporary file to the
 * upload screen.
 */
package com.welrolix.www.welrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import Learning.LearningTrainingSessionList;
import standin.HrStandIn;

/**
 * The h2000dp qualifier gives a screen 2000dp tall, so the ListViews lay out more rows than a
 * phone-height screen would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LearningTest {
    private final HrStandIn hr = new HrStandIn().withData();
    /**
     * The year is read when the test runs, because the screens send the current year as pYear.
     */
    private final String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    /**
     * Declares the checked exception that the field initializer can throw, as Java requires of
     * every constructor.
     */
    public LearningTest() throws Exception {
    }

    @After
    public void stop() {
        hr.close();
    }

    /** Waits until the list shows at least n rows, and returns row i. */
    private static View row(ListView list, int n, int i) {
        // Rows exist only once the adapter is filled and laid out, so the wait counts children
        // before one is taken.
        Wait.until(() -> list.getChildCount() >= n);
        return list.getChildAt(i);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Intent nextIntent() {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the array keeps the first
        // non-null result for the lambda to hand back.
        Wait.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void assignedSessionGoesToTheCalendar() {
        // Times come on a placeholder day and dates at midnight, so the event has to combine
        // StartDate's day with StartTime's clock to give 9:30 on the 5th.
        hr.answer("LoadAssignedSessionDetails", "[{\"SessionID\":\"5\",\"SessionTitle\":\"Fire safety\",\"SessionVenue\":\"Room 2\","
                + "\"SessionDate\":\"05 Mar\",\"ProgramTitle\":\"Onboarding\",\"SessionDesc\":\"Drill\",\"StartDate\":\"2026-03-05T00:00:00\","
                + "\"EndDate\":\"2026-03-06T00:00:00\",\"StartTime\":\"1900-01-01T09:30:00\",\"EndTime\":\"1900-01-01T11:00:00\"}]");
        Activity screen = App.open(App.signIn(hr), "Training Sessions", Learning_assigned_sessions_List.class);
        View row = row(screen.findViewById(R.id.list_asssignedsession), 1, 0);
        assertEquals("Fire safety", text(row, R.id.session_inn_title));
        assertEquals("Onboarding", text(row, R.id.spenthour_title));
        assertEquals(year, hr.last("LoadAssignedSessionDetails").get("pYear"));
        assertEquals("101", hr.last("LoadAssignedSessionDetails").get("pUserID"));

        // The calendar button starts an ACTION_EDIT intent that carries title, location and times
        // as extras.
        row.findViewById(R.id.btnaddtoCalender).performClick();
        Intent event = nextIntent();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("Fire safety", event.getStringExtra("title"));
        assertEquals("Room 2", event.getStringExtra("eventLocation"));
        Calendar start = Calendar.getInstance();
        // beginTime must fall on the session's day at 09:30, and endTime on EndDate's day at 11.
        start.setTimeInMillis(event.getLongExtra("beginTime", 0));
        assertEquals(2026, start.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, start.get(Calendar.MONTH));
        assertEquals(5, start.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, start.get(Calendar.MINUTE));
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(event.getLongExtra("endTime", 0));
        assertEquals(6, end.get(Calendar.DAY_OF_MONTH));
        assertEquals(11, end.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void trainingHoursShowEachMonthWithItsOwnSessions() {
        // February has 0:00 hours and no sessions; the assertions show it is left out, so January
        // and March remain as two rows.
        hr.answer("LoadTotalHoursSpentByMMonth", "[{\"MonthText\":\"January\",\"NoOfHours\":\"3:00\",\"Month\":\"1\"},"
                + "{\"MonthText\":\"February\",\"NoOfHours\":\"0:00\",\"Month\":\"2\"},{\"MonthText\":\"March\",\"NoOfHours\":\"2:30\",\"Month\":\"3\"}]");
        hr.answer("LoadTotalHoursSpentBySession", "[{\"SessionTitle\":\"Excel\",\"MonthValue\":\"1\",\"NoofHours\":\"3:00\"},"
                + "{\"SessionTitle\":\"Safety\",\"MonthValue\":\"3\",\"NoofHours\":\"2:30\"}]");
        Activity screen = App.open(App.signIn(hr), "Training Hours", Learning_spenttrainghours_main.class);
        ListView months = screen.findViewById(R.id.listTrainingHours);
        row(months, 2, 0);
        assertEquals(2, months.getAdapter().getCount());
        // Each month row holds an inner list with only the sessions whose MonthValue matches that
        // month.
        String[][] expected = {{"January", "3:00 Hrs", "Excel"}, {"March", "2:30 Hrs", "Safety"}};
        for (int i = 0; i < 2; i++) {
            View month = months.getChildAt(i);
            assertEquals(expected[i][0], text(month, R.id.txtMonth));
            assertEquals(expected[i][1], text(month, R.id.txtHours));
            ListView sessions = month.findViewById(R.id.listInnerTrainingHours);
            assertEquals(1, sessions.getAdapter().getCount());
            assertEquals(expected[i][2], ((LearningTrainingSessionList) sessions.getAdapter().getItem(0)).SessionTitle);
        }
        assertEquals(year, hr.last("LoadTotalHoursSpentBySession").get("pYear"));
        assertEquals("1", hr.last("LoadTotalHoursSpentByMMonth").get("pContext"));
    }

    @Test
    public void upcomingSessionsAreListed() {
        // Start and end times are joined with two spaces on each side of the dash, and the dates
        // with single spaces.
        hr.answer("UpcomingSession", "[{\"SessionTitle\":\"Excel\",\"Venue\":\"Hall\",\"StartTime\":\"10:00\",\"EndTime\":\"12:00\","
                + "\"StartDate\":\"10 Apr\",\"EndDate\":\"11 Apr\"}]");
        Activity screen = App.open(App.signIn(hr), "Upcoming Sessions", UpcomingSessions.class);
        View row = row(screen.findViewById(R.id.sessionlist), 1, 0);
        assertEquals("Excel", text(row, R.id.positionname));
        assertEquals("10:00  -  12:00", text(row, R.id.starttime));
        assertEquals("10 Apr - 11 Apr", text(row, R.id.date));
        assertEquals("5511", hr.last("UpcomingSession").get("pOKey"));
    }

    @Test
    public void emptyListsSaySo() {
        // Empty arrays give the empty-state texts on both screens.
        hr.answer("UpcomingSession", "[]");
        hr.answer("GetEvaluatorPendingInterviewsDetails", "[]");
        Activity sessions = App.open(App.signIn(hr), "Upcoming Sessions", UpcomingSessions.class);
        TextView none = sessions.findViewById(R.id.sessionnotexts);
        Wait.until(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No Upcoming Sessions", none.getText().toString());
        // The cast holds because the Upcoming Sessions screen is a Main2Activity, so navigation
        // can continue from it.
        Activity interviews = App.open((Main2Activity) sessions, "Interviews", UpcomingInterviews.class);
        TextView noInterviews = interviews.findViewById(R.id.notexts);
        Wait.until(() -> noInterviews.getVisibility() == View.VISIBLE);
        assertEquals("No Upcoming Interviews", noInterviews.getText().toString());
    }

    @Test
    public void rejectedKeySendsTheUserToLogin() {
        // A plain Invalid Request body makes the screen start Login with ChkInvalidRequest "1",
        // and the session call is never made.
        hr.answer("LoadTotalHoursSpentByMMonth", "Invalid Request");
        App.open(App.signIn(hr), "Training Hours", Learning_spenttrainghours_main.class);
        assertEquals("1", App.started(Login.class).getStringExtra("ChkInvalidRequest"));
        assertNull(hr.last("LoadTotalHoursSpentBySession"));
    }

    /**
     * Two interviews, 31 for Ravi and 32 for Mia, so the list must draw two rows before the first
     * is tapped.
     */
    private static final String INTERVIEWS = "[" + interview("31", "21", "41", "Android developer", "Ravi") + ","
            + interview("32", "22", "42", "Tester", "Mia") + "]";

    /**
     * Every interview uses template 11 and round type 1, which the scoring request and the
     * submission send back.
     */
    private static String interview(String id, String opening, String candidate, String position, String name) {
        return "{\"InterviewID\":\"" + id + "\",\"OpeningID\":\"" + opening + "\",\"CandidateID\":\"" + candidate
                + "\",\"TemplateID\":\"11\",\"RoundType\":\"1\",\"PositionName\":\"" + position + "\",\"CandidateName\":\"" + name
                + "\",\"InterviewDay\":\"05 Mar\",\"StartTime\":\"10:00 AM\",\"EndTime\":\"11:00 AM\",\"InterviewerCount\":\"2\"}";
    }

    /**
     * One evaluation item with the given score, tied to opening 21, candidate 41 and interview 31.
     */
    private static String item(String id, String name, String score) {
        return "{\"ClientID\":\"7\",\"ItemID\":\"" + id + "\",\"Item\":\"" + name + "\",\"Score\":\"" + score
                + "\",\"OpeningID\":\"21\",\"CandidateID\":\"41\",\"InterviewID\":\"31\"}";
    }

    /**
     * The encoded name is always the file name with enc- in front, so a submission can be searched
     * for it.
     */
    private static String attachment(String id, String file) {
        return "{\"ClientID\":\"7\",\"AttachmentID\":\"" + id + "\",\"EncodeFileName\":\"enc-" + file + "\",\"FileName\":\""
                + file + "\",\"InterViewerID\":\"101\",\"InterViewID\":\"31\",\"OpeningID\":\"21\"}";
    }

    /** The evaluator's scoring reply for interview 31, with the given attachment list (JSON). */
    private static String scoring(String attachments) {
        // Five rating steps, RatingID 1 to 5, joined by commas with none before the first.
        StringBuilder ratings = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            ratings.append(i > 1 ? "," : "").append("{\"RatingID\":").append(i).append("}");
        }
        // EvaluatorScore 6 becomes the overall score and EvaluatorRemarks fills the remarks field;
        // Kotlin starts at 3 and Testing at 0.
        return "{\"OpeningID\":21,\"InterviewID\":31,\"CandidateID\":41,\"TemplateID\":11,\"RoundType\":1,\"ClientID\":7,"
                + "\"InterviewerID\":101,\"InterviewDetails\":{\"CandidateName\":\"Ravi\",\"OpeningPositionName\":\"Android developer\","
                + "\"RoundName\":\"Technical\",\"EvaluatorScore\":6,\"EvaluatorRecommend\":1,\"EvaluatorRemarks\":\"Good\"},"
                + "\"TemplateDetails\":{\"TaskRatings\":[" + ratings + "]},\"Items\":[" + item("61", "Kotlin", "3") + ","
                + item("62", "Testing", "0") + "],\"EvaluatorAttachmentDetails\":" + attachments + "}";
    }

    /** Signs in, opens Interviews, taps the first row and returns the evaluation once loaded. */
    private ApplicationEvaluation evaluation() {
        hr.answer("GetEvaluatorPendingInterviewsDetails", INTERVIEWS);
        Activity interviews = App.open(App.signIn(hr), "Interviews", UpcomingInterviews.class);
        // Two rows must be drawn before row 0 is read.
        View first = row(interviews.findViewById(R.id.list), 2, 0);
        assertEquals("Android developer", text(first, R.id.positionname));
        assertEquals("Ravi", text(first, R.id.candidatename));
        assertEquals("101", hr.last("GetEvaluatorPendingInterviewsDetails").get("pUserID"));
        first.performClick();
        return loaded((ApplicationEvaluation) App.next(ApplicationEvaluation.class));
    }

    /** A row's rating bar: the adapter gives it the row's position as its id. */
    private static RatingBar bar(View row) {
        // Only the row's direct children are searched; a bar nested deeper ends in the
        // AssertionError.
        for (int i = 0; i < ((android.view.ViewGroup) row).getChildCount(); i++) {
            if (((android.view.ViewGroup) row).getChildAt(i) instanceof RatingBar) {
                return (RatingBar) ((android.view.ViewGroup) row).getChildAt(i);
            }
        }
        throw new AssertionError("no rating bar");
    }

    private static ApplicationEvaluation loaded(ApplicationEvaluation screen) {
        // The screen is ready once the candidate name is bound and both item rows are drawn;
        // waiting on the name alone could read an empty list.
        Wait.until(() -> text(screen.getWindow().getDecorView(), R.id.rec_name).equals("Ravi") && ((ListView) screen.findViewById(R.id.list)).getChildCount() >= 2);
        return screen;
    }

    @Test
    public void interviewIsRatedRecommendedAndSubmitted() {
        hr.answer("GetEvaluatorScoringDetails", scoring("[" + attachment("81", "cv.pdf") + "]"));
        ApplicationEvaluation screen = evaluation();
        assertEquals("Android developer", screen.getIntent().getStringExtra("posi"));
        HrStandIn.Call load = hr.last("GetEvaluatorScoringDetails");
        assertEquals("21", load.get("pOpeningID"));
        assertEquals("31", load.get("pInterviewID"));
        assertEquals("41", load.get("pCandidateID"));
        assertEquals("11", load.get("pTemplateID"));
        EditText remarks = screen.findViewById(R.id.feedback);
        assertEquals("Good", remarks.getText().toString());
        // EvaluatorRecommend 1 in the reply leaves deduct_forward_radio checked.
        assertTrue(((RadioButton) screen.findViewById(R.id.deduct_forward_radio)).isChecked());
        assertEquals("cv.pdf", text(row(screen.findViewById(R.id.attach_lists), 1, 0), R.id.claimAttachment));

        ListView items = screen.findViewById(R.id.list);
        assertEquals("Kotlin", text(items.getChildAt(0), R.id.Questiionname));
        assertEquals(3f, bar(items.getChildAt(0)).getRating(), 0f);
        View testing = items.getChildAt(1);
        hr.answer("SaveEvaluatorScore", "{\"TypeOfError\":\"4\",\"ErrorMessage\":\"Score saved\"}");
        // A rating change saves at once: SaveEvaluatorScore gets question 62 with score 4.0, and
        // the server's message replaces the row's own rec_scroeval text.
        bar(testing).setRating(4f);
        Wait.until(() -> text(testing, R.id.rec_scroeval).equals("Score saved"));
        // The screen-level rec_scroeval keeps EvaluatorScore 6; only the row's text changes.
        assertEquals("6", text(screen.getWindow().getDecorView(), R.id.rec_scroeval));
        HrStandIn.Call save = hr.last("SaveEvaluatorScore");
        assertEquals("62", save.get("pQuestionID"));
        assertEquals("4.0", save.get("pScore"));
        assertEquals("101", save.get("pInterViewerID"));
        assertEquals("31", save.get("pInterViewID"));

        // Choosing deduct_main_radio makes the submission send pRecommend 0.
        screen.findViewById(R.id.deduct_main_radio).performClick();
        remarks.setText("Strong coder");
        hr.answer("SaveEvaluationDetails", "{\"TypeOfError\":\"1\",\"ErrorMessage\":\"Rate every item\"}");
        // TypeOfError 1 only shows the server's message and starts nothing; the later answer with
        // 4 returns to Home with its message.
        screen.findViewById(R.id.submit).performClick();
        Wait.until(() -> "Rate every item".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        hr.answer("SaveEvaluationDetails", "{\"TypeOfError\":\"4\",\"ErrorMessage\":\"Evaluation saved\"}");
        screen.findViewById(R.id.submit).performClick();
        App.started(Home.class);
        assertEquals("Evaluation saved", ShadowToast.getTextOfLatestToast());
        HrStandIn.Call submit = hr.last("SaveEvaluationDetails");
        assertEquals("0", submit.get("pRecommend"));
        assertEquals("Strong coder", submit.get("pRemarks"));
        assertEquals("2", submit.get("pStatus"));
        assertEquals("1", submit.get("pRoundType"));
        // Existing attachments go back as JSON that still holds their encoded names.
        assertTrue(submit.get("pEvaluatorAttachmentDetails").contains("\"EncodeFileName\":\"enc-cv.pdf\""));
    }

    /** Serves one picked photo: its name to the query, its bytes to the stream. */
    public static class Photos extends ContentProvider {
        /**
         * Static because Robolectric creates the provider, not the test; the test must set it
         * before the pick is delivered.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Returns one row with display name photo.jpg and the file's real size, whatever the
            // query asks for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE});
            cursor.addRow(new Object[]{"photo.jpg", file.length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Ignores uri and mode and always opens the file read-only.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is ever written; the upload only queries and reads.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void uploadedPhotoJoinsTheAttachmentsEvenWhenTheServerHasNone() throws Exception {
        // The server sends null attachments, so the uploaded photo has to start a new list.
        hr.answer("GetEvaluatorScoringDetails", scoring("null"));
        ApplicationEvaluation screen = evaluation();
        ((android.widget.TextView) screen.findViewById(R.id.feedback)).setText("Strong tests");
        screen.findViewById(R.id.attach).performClick();
        upcoming_interview_attachment upload = (upcoming_interview_attachment) App.next(upcoming_interview_attachment.class);

        // Uploading before choosing is refused with a toast and no upload call.
        upload.findViewById(R.id.buttonUpload).performClick();
        assertEquals("Select an image,then proceed to upload.", ShadowToast.getTextOfLatestToast());
        assertNull(hr.last("FileUploadClientForRecruitment"));

        // A four-byte temp file is enough for a non-empty Base64 stream.
        Photos.file = File.createTempFile("photo", ".jpg");
        Photos.file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(Photos.file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        // Registers the provider under the authority that the result URI below uses.
        Robolectric.setupContentProvider(Photos.class, "welrolix.test.photos");
        upload.findViewById(R.id.buttonChoose).performClick();
        // Item 1 of the source dialog starts the picker whose result is delivered next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = nextIntent();
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://welrolix.test.photos/1")));
        // The answer is set after the pick and before the upload tap.
        hr.answer("FileUploadClientForRecruitment", "eval-91.jpg");
        upload.findViewById(R.id.buttonUpload).performClick();
        ApplicationEvaluation back = loaded((ApplicationEvaluation) App.next(ApplicationEvaluation.class));
        HrStandIn.Call sent = hr.last("FileUploadClientForRecruitment");
        assertEquals("7", sent.get("pClientID"));
        assertEquals("jpg", sent.get("ext"));
        assertEquals("receval", sent.get("pInnerLoc"));
        assertFalse(sent.get("stream").isEmpty());

        assertEquals("photo.jpg", text(row(back.findViewById(R.id.attach_lists), 1, 0), R.id.claimAttachment));
        // Remarks typed before leaving survive the round trip through the upload screen.
        assertEquals("Strong tests", ((android.widget.TextView) back.findViewById(R.id.feedback)).getText().toString());
        hr.answer("SaveEvaluationDetails", "{\"TypeOfError\":\"4\",\"ErrorMessage\":\"Evaluation saved\"}");
        back.findViewById(R.id.submit).performClick();
        App.started(Home.class);
        String attachments = hr.last("SaveEvaluationDetails").get("pEvaluatorAttachmentDetails");
        // A new attachment is sent with AttachmentID -1 and pairs photo.jpg with eval-91.jpg from
        // the upload answer.
        assertTrue(attachments.contains("\"AttachmentID\":\"-1\""));
        assertTrue(attachments.contains("\"FileName\":\"photo.jpg\",\"EncodeFileName\":\"eval-91.jpg\""));
    }

    @Test
    public void removingAnAttachmentReopensTheEvaluation() {
        hr.answer("GetEvaluatorScoringDetails", scoring("[" + attachment("81", "cv.pdf") + "," + attachment("82", "notes.pdf") + "]"));
        ApplicationEvaluation screen = evaluation();
        ListView attachments = screen.findViewById(R.id.attach_lists);
        // Close on row 0 restarts ApplicationEvaluation, passing the one remaining attachment in
        // OpeningAttachDetails.
        row(attachments, 2, 0).findViewById(R.id.claim_attachclose).performClick();
        Intent reopen = App.started(ApplicationEvaluation.class);
        assertEquals("21", reopen.getStringExtra("openingid"));
        assertEquals("41", reopen.getStringExtra("candidateid"));
        assertEquals(1, ((User.OpeningDetails) reopen.getSerializableExtra("OpeningAttachDetails")).EvaluatorAttachmentDetails.size());
        // Built from the captured intent, so loading it asks again for the scoring of interview
        // 31.
        loaded((ApplicationEvaluation) Robolectric.buildActivity(ApplicationEvaluation.class, reopen).setup().get());
        assertEquals("31", hr.last("GetEvaluatorScoringDetails").get("pInterviewID"));
    }
}
