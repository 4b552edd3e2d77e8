/*
 * Shows how far each marking teacher has got on one exam question and lets the user reach a
 * teacher by phone. onCreate reads the exam, paper, item and group ids and the display text from
 * the launching Intent, then initPage asks AsynMarkingLoader to fetch progress and gives it the
 * handler. The handler binds a 2015 result list to the XListView through loadListPage. Codes 2001,
 * 2003 and 2004 hide the loading bar and toast the text in msg.obj. A shared phone panel holds one
 * number, which the panel's buttons copy, dial or dismiss.
 */
package com.pribeza.marking.view.marking;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.pribeza.marking.R;
import com.pribeza.marking.asyn.AsynMarkingLoader;
import com.pribeza.marking.model.TeachersVO;
import com.pribeza.marking.ui.XListView;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.TimeUtil;
import com.pribeza.marking.view.adapter.TeacherProcessListTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 阅卷老师和进度列表
 */
public class TeacherProcessActivity extends FinalActivity {

    // 返回按钮背景大小
    @ViewInject(id = R.id.yong_title_back_button_view, click = "btnTitleBack")
    View yong_title_back_button_view ;

    // 返回按钮
    @ViewInject(id = R.id.yong_title_back_button)
    ImageView yong_title_back_button ;

    // 标题名称
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv ;


    // 按题目显示
    @ViewInject(id = R.id.yong_title_back_item)
    TextView yong_title_back_item;

    /**
     * Holds one row per teacher. Pull-to-refresh and load-more are turned off in loadListPage, so
     * the list shows exactly what one request returned.
     */
    @ViewInject(id = R.id.data_listView)
    XListView data_listView;

    // 进度条
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;


    // 试卷总数
    @ViewInject(id = R.id.text_all_papers)
    TextView text_all_papers;


//*****************************************************处理显示老师手机号**********************************************
    // 手机号显示
    @ViewInject(id = R.id.teacher_mobile_text, click = "copyPhone")
    TextView teacher_mobile_text;

    /**
     * Phone panel. A tapped row's mobile fills teacher_mobile_text and shows this layout, btnCance
     * hides it, and btnCalling and copyPhone read the number back from teacher_mobile_text.
     */
    @ViewInject(id = R.id.teacher_mobile_layout)
    LinearLayout teacher_mobile_layout;

    // 手机号显示取消
    @ViewInject(id = R.id.dialog_btn_cancel,click = "btnCance")
    TextView dialog_btn_cancel;

    // 手机号显示呼叫老师
    @ViewInject(id = R.id.dialog_btn_calling,click = "btnCalling")
    TextView dialog_btn_calling;




    /**
     * Created lazily in initPage and reused, and it reports results back through handler.
     */
    private AsynMarkingLoader myAsynMarkingLoader=null;
    /**
     * If the Intent has extras but lacks one of these keys, getStringExtra returns null and
     * replaces the empty default.
     */
    private String paperId="";//试卷号
    private String examId="";//阅卷主信息ID
    private String itemId="";//题目ID
    private String groupId="";//分组编号

    private int listPager=1;

    // 老师进度列表Adapter
    private TeacherProcessListTableAdapter teacherProcessListTableAdapter = null;

    /**
     * Replaced wholesale by each 2015 message. loadListPage swaps null for an empty list so the
     * adapter always receives a list.
     */
    ArrayList<TeachersVO> lsTeachersVO;

    /**
     * Request code attached to the CALL_PHONE request made by checkReadPermission.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherprocesslist);
        // 隐藏状态栏和导航栏
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        // 获取传递的数据
        Intent intent = getIntent();
        // Without extras the ids stay empty and the title texts keep their layout defaults, but
        // initPage still runs the query.
        if(intent != null &&  intent.getExtras() != null){
            examId = intent.getStringExtra("examId");
            paperId = intent.getStringExtra("paperId");
            itemId = intent.getStringExtra("itemId");
            groupId = intent.getStringExtra("groupId");
            String totalPagers = intent.getStringExtra("totalPagers");
            String itemName = intent.getStringExtra("itemName");

            // Appends the organisation name stored by Common under "commonUserOrgName".
            yong_title_text_tv.setText("老师进度-"+ Common.get(this,"commonUserOrgName"));
            text_all_papers.setText("试卷总数："+totalPagers);

            // The item name is shown with a "题" suffix, e.g. itemName "3" gives "3题". A missing
            // extra prints as "null题".
            yong_title_back_item.setText(itemName+"题");
            yong_title_back_item.setVisibility(View.VISIBLE);
        }

        // 加载 页面数据
        initPage();
    }


    /**
     * Each call starts a new fetch; only the loader object is shared between calls.
     */
    public void initPage(){
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_back_button_view.setVisibility(View.VISIBLE);
        // 加载器只创建一次
        if(myAsynMarkingLoader==null){
            myAsynMarkingLoader = new AsynMarkingLoader(handler);
        }
        // 加载数据
        myAsynMarkingLoader.getTeacherProcessMethod(examId,paperId,itemId,groupId);
    }

    // 页面加载数据
    public void loadListPage(){
        if(lsTeachersVO==null){
            lsTeachersVO = new ArrayList<TeachersVO>();
        }
        // A fresh adapter is built on every load, so a repeated 2015 message replaces the whole
        // list rather than appending to it. The adapter also receives the phone text view and
        // panel.
        teacherProcessListTableAdapter = new TeacherProcessListTableAdapter(TeacherProcessActivity.this,teacher_mobile_text,teacher_mobile_layout,lsTeachersVO);

        data_listView.setAdapter(teacherProcessListTableAdapter);
        // Paging is disabled; the progress bar is hidden only after the adapter is attached.
        data_listView.setPullRefreshEnable(false);
        data_listView.setPullLoadEnable(false);

        // 进度条
        progress_loading_layout.setVisibility(View.GONE);

    }


    /**
     * Created on the main thread without an explicit Looper, so handleMessage runs there and may
     * touch views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2015:
                    // The loader must put an ArrayList<TeachersVO> in obj for code 2015; the cast
                    // is unchecked.
                    lsTeachersVO = (ArrayList<TeachersVO>)msg.obj;
                    // 加载数据到页面
                    loadListPage();
                    break;
                case 2001:
                    progress_loading_layout.setVisibility(View.GONE);
                    Toast.makeText(TeacherProcessActivity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();
                    break;
                case 2003:
                    progress_loading_layout.setVisibility(View.GONE);
                    Toast.makeText(TeacherProcessActivity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();
                break;
                case 2004:
                    progress_loading_layout.setVisibility(View.GONE);
                    Toast.makeText(TeacherProcessActivity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();
                    break;
                default:
                break;
            }
        }
    };

    /**
     * Inflates one teacher row showing position, name, marked count, count to mark and last
     * marking time. Tapping the mobile field loads that teacher's number into the shared phone
     * panel.
     */
    private View getSubListData(final TeachersVO teachersVO,Integer index) {
        View conView = LayoutInflater.from(this).inflate(R.layout.item_list_teacher_process,  null);

        // 序号
        TextView item_index = (TextView) conView.findViewById(R.id.item_index);
        item_index.setText(index.toString());

        // 老师名称
        TextView text_teacher_name = (TextView) conView.findViewById(R.id.text_teacher_name);
        text_teacher_name.setText(teachersVO.getUserName());

        // 已阅
        TextView text_marks = (TextView) conView.findViewById(R.id.text_marks);
        text_marks.setText(teachersVO.getTotalCnt().toString());

        // 应阅
        TextView text_should_marks = (TextView) conView.findViewById(R.id.text_should_marks);
        text_should_marks.setText(teachersVO.getShouldTaskCnt().toString());

        // 最后阅卷
        TextView text_last_marking = (TextView) conView.findViewById(R.id.text_last_marking);
        // The last score time is turned into a long and formatted by TimeUtil.converTimeMethod2.
        String date=TimeUtil.converTimeMethod2(Long.valueOf(teachersVO.getLastScoreTime()));
        text_last_marking.setText(date);

        // 联系方式
        TextView text_mobile = (TextView) conView.findViewById(R.id.text_mobile);
        text_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A teacher with no mobile leaves the panel hidden and unchanged.
                if(teachersVO.getMobile()!=null){
                    teacher_mobile_text.setText(teachersVO.getMobile());
                    teacher_mobile_layout.setVisibility(View.VISIBLE);
                }
            }
        });


        return conView;
    }






    public void btnTitleBack(View view) {
        finish();
    }

    // 手机号显示取消
    public void btnCance(View view) {
        teacher_mobile_layout.setVisibility(View.GONE);
    }
    // 手机号显示呼叫老师
    public void btnCalling(View view) {

        // When the permission is missing, this tap only triggers the system request, so the user
        // must tap again after granting.
        boolean b = checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION);
        if (b) {
            // ACTION_DIAL opens the dialer pre-filled with tel:<number>; it does not place the
            // call itself.
            String phone = (String) teacher_mobile_text.getText();
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }

    }

    /**
     * Returns true only if the permission is already granted. Otherwise it asks for it under
     * requestCode and returns false.
     */
    public boolean checkReadPermission(String permisson, int requestCode) {
        boolean flag = true;
        if (ContextCompat.checkSelfPermission(this, permisson) != PackageManager.PERMISSION_GRANTED) {
            // 申请授权
            ActivityCompat.requestPermissions(this, new String[]{permisson}, requestCode);
            flag = false;
        }
        return flag;
    }

    // 复制手机号码到剪切板
    public void copyPhone(View view) {
        // Copies whatever number the panel currently holds, i.e. the last teacher whose mobile was
        // tapped.
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.setText(teacher_mobile_text.getText());
        // 显示提示
        Toast toast=Toast.makeText(this, "复制成功", Toast.LENGTH_LONG);
        toast.show();
    }
}
