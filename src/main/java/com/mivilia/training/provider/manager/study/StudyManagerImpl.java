/*
 * Builds the requests for the study screens. Each public method turns its arguments into a map of
 * string values, or into one request object, and passes it to the inherited requestHandler along
 * with a "study/..." path and the caller's callback. No method keeps state between calls; the only
 * shared state is the single instance held in a static field. Callers get that instance through
 * getInstance, not a constructor. The callback's type parameter fixes which result model the reply
 * is read as.
 */
package com.mivilia.training.provider.manager.study;

import android.content.Context;

import com.mivilia.training.provider.base.BaseRequestHandler;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.CategoryResult;
import com.mivilia.training.provider.model.DepartmentResult;
import com.mivilia.training.provider.model.ExamResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.QuestionRequest;
import com.mivilia.training.provider.model.StudyContentResult;
import com.mivilia.training.provider.model.StudySearchResult;
import com.mivilia.training.provider.model.SubmitQuestionResult;

import java.util.HashMap;
import java.util.List;

/**
 * "study/..." requests. The int parameters are named after what the callers pass, and the keys
 * follow that meaning.
 */
public class StudyManagerImpl extends BaseRequestHandler implements StudyManager {
    /**
     * Holds the one object that getInstance hands out; it stays null until the first call.
     */
    private static StudyManager instance;

    /**
     * Private, so getInstance is the only way to get an object of this class.
     */
    private StudyManagerImpl() {

    }

    /**
     * Creates the object on the first call and returns the same stored object on later calls.
     */
    public static StudyManager getInstance() {
        if (instance == null) {
            instance = new StudyManagerImpl();
        }
        return instance;
    }

    /**
     * Callers pass (1 my knowledge or no department / 2 department, department id).
     */
    @Override
    public void getCategory(Context context, int type, int depid, ResponseCallBack<LzyResponse<CategoryResult>> callback) {
        // Each int is sent as its decimal text: type 1 with depid 0 gives {"type": "1", "depid":
        // "0"}. Both keys are sent whatever the type is.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("depid", depid + "");
        requestHandler(context, "study/categories", map, callback);
    }

    /**
     * Callers pass (page, size, category type, department id, category id).
     */
    @Override
    public void getCategoryStudyContent(Context context, int page, int size, int type, int depid, int categoryid,
                                        ResponseCallBack<LzyResponse<StudyContentResult>> callback) {
        // All five ints are sent unchanged with no range check, so a page of 0 or a negative size
        // reaches the request as "0" or "-5".
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", size + "");
        map.put("type", type + "");
        map.put("depid", depid + "");
        map.put("categoryid", categoryid + "");
        requestHandler(context, "study/categorycontents", map, callback);
    }

    /**
     * Sends the query under the key "kword". Since keyword + "" turns a null keyword into the text
     * "null", the key is never left out.
     */
    @Override
    public void search(Context context, int page, int size, int type, String keyword, ResponseCallBack<LzyResponse<StudySearchResult>> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", size + "");
        map.put("type", type + "");
        map.put("kword", keyword + "");
        requestHandler(context, "study/search", map, callback);
    }

    /**
     * Callers pass (page, size, content type 2 audio / 3 video, minutes, 0 for no limit).
     */
    @Override
    public void anyTimeListen(Context context, int page, int size, int type, int minutes,
                              ResponseCallBack<LzyResponse<StudyContentResult>> callback) {
        // A minutes value of 0 goes through as "0", which callers use for no limit. A type other
        // than 2 or 3 is also sent unchanged.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", size + "");
        map.put("type", type + "");
        map.put("minutes", minutes + "");
        requestHandler(context, "study/anytimelisten", map, callback);
    }

    /**
     * Sends only the paging pair: page 1 with size 20 gives {"page": "1", "size": "20"}.
     */
    @Override
    public void getDepForStudy(Context context, int page, int size, ResponseCallBack<LzyResponse<DepartmentResult>> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", size + "");
        requestHandler(context, "study/deps", map, callback);
    }

    /**
     * Callers pass the id of the department whose content the user asks to see.
     */
    @Override
    public void applyTodayStudy(Context context, int depid, ResponseCallBack<LzyResponse<Object>> callback) {
        // Sends only the department id. The reply carries no model, which is why its data type is
        // Object.
        HashMap<String, String> map = new HashMap<>();
        map.put("depid", depid + "");
        requestHandler(context, "study/applystudy", map, callback);
    }

    /**
     * Callers pass (page, size, 0 all / 1 not done / 2 answered wrong).
     */
    @Override
    public void getExamEveryDay(Context context, int page, int size, int type, ResponseCallBack<LzyResponse<ExamResult>> callback) {
        // type is sent as its number, so the filter for wrong answers gives "type": "2" next to
        // page and size.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", size + "");
        map.put("type", type + "");
        requestHandler(context, "study/questions", map, callback);
    }

    @Override
    public void submitExamEveryday(Context context, int id, List<ExamResult.Option> submitoptions,
                                   ResponseCallBack<LzyResponse<SubmitQuestionResult>> callback) {
        // Unlike the other methods, this one sends a QuestionRequest object instead of a string
        // map. The question id stays an int, and each chosen option keeps its Option fields, which
        // act as request keys.
        QuestionRequest request = new QuestionRequest();
        request.setId(id);
        request.setSubmitoptions(submitoptions);
        requestHandler(context, "study/submitquestion", request, callback);
    }
}
