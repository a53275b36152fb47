/*
 * Shows a text box for a comment on the item whose id comes in the intent, and posts it. The TYPE
 * extra decides where it is posted: XP goes to YXP.commentXP, and DEF or a missing type goes to
 * YPromotion.saveComment. Empty text is rejected with a toast and nothing is sent. After a post,
 * the server's msg is always shown as a toast, and the screen closes only when success is "1".
 */
package com.pellania.hxd;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellania.hxd.promotion.YPromotion;
import com.pellania.hxd.xp.YXP;

public class YProCommentActivity extends BaseActivity {
    private String id;
    private TYPE type = TYPE.DEF;
    /**
     * Serializable as an enum, so callers pass it with putExtra and it is read back with
     * getSerializableExtra.
     */
    public static enum TYPE{XP , DEF}
    private Button btnSubmit;
    private Button btnback;
    private EditText etNote;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ypro_comment);
        this.id = getIntent().getStringExtra("id");
        // A missing extra gives null here, which the next line turns into DEF. A missing id stays
        // null and is sent as is.
        this.type = (TYPE)getIntent().getSerializableExtra("type");
        if( this.type == null )
            this.type = TYPE.DEF;

        findView();
        setOnListener();
    }

    @Override
    protected void findView()
    {
        btnback = findViewById(R.id.button2);
        btnSubmit = findViewById(R.id.button);
        etNote = findViewById(R.id.editText);



    }

    @Override
    protected void setOnListener()
    {

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YProCommentActivity.this.finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( isNull(etNote.getText().toString()) )
                {
                    showToast("请添加评论内容");
                }
                else
                {
                    // Only XP takes the else branch, because type is never null after onCreate.
                    if( type == TYPE.DEF )
                    {
                        YPromotion.getInstance().saveComment(id, etNote.getText().toString(), new YResultCallback(){

                            @Override
                            public void result(YResultBean bean) {
                                // finish() is called before the toast, and the toast still shows
                                // because it is tied to the window manager, not the activity
                                // window. A failed post keeps the screen and its text.
                                if (bean.success.equals("1"))
                                    YProCommentActivity.this.finish();
                                showToast(bean.msg);
                            }
                        });
                    }
                    else
                    {
                        YXP.getInstance().commentXP(id,etNote.getText().toString() , new YResultCallback(){

                            @Override
                            public void result(YResultBean bean) {
                                // The base result(YResultBean) is empty, so this call has no
                                // effect. The DEF branch works the same way without it.
                                super.result(bean);
                                // A bean whose success is null would throw here.
                                // YResultBean.failure always sets it to "0".
                                if (bean.success.equals("1"))
                                    YProCommentActivity.this.finish();
                                showToast(bean.msg);
                            }
                        });
                    }

                }
            }
        });

    }

}
