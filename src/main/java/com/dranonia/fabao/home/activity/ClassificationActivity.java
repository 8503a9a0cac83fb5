/*
 * Shows law types in a grid built from the classification_p text array and the classification_id
 * array, splitting each description into two text lines. With the isSix extra above zero, only six
 * ids are shown, in a fixed slot order, using a second grid, item layout and picture set. A
 * whereStartFrom extra of 1 adds a submit button and a selectedTypes list for picks. Grid clicks,
 * submit and back go to listener classes that receive this activity, and a reply to request 12
 * that carries data is passed on.
 */
package com.dranonia.fabao.home.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.fabao.home.adapter.LawTypeAdapter;
import com.dranonia.fabao.home.entity.LawType;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;

import java.util.ArrayList;
import java.util.List;

public class ClassificationActivity extends BaseActivity{

    SharedPreferences.Editor settingsEditor;
	SharedPreferences settings;
    private GridView gridView;
    List<LawType> lawTypes, selectedTypes;
    private LawTypeAdapter typeAdapter;

    int whereFrom = 0;
    int sixMode = 0;
    int branch = 0;
    /**
     * whereFrom is compared with selectMode, so a value of 1 turns on picking.
     */
    private final int selectMode = 1;
    private final int viewMode = 0;
    private int[] pictures = new int[] {
            R.drawable.fabao_law_type_p1, R.drawable.fabao_law_type_p2, R.drawable.fabao_law_type_p3,
            R.drawable.fabao_law_type_p4, R.drawable.fabao_law_type_p5, R.drawable.fabao_law_type_p6,
            R.drawable.fabao_law_type_p7, R.drawable.fabao_law_type_p8, R.drawable.fabao_law_type_p9,
            R.drawable.fabao_law_type_p10, R.drawable.fabao_law_type_p11, R.drawable.fabao_law_type_p12,
            R.drawable.fabao_law_type_p13, R.drawable.fabao_law_type_p14, R.drawable.fabao_law_type_p15
    };
    /**
     * Follows the six slots filled in initGrid: slot 0 holds id 3 with p3, slot 1 id 13 with p13,
     * slot 2 id 2 with p2, slot 3 id 14 with p14, slot 4 id 6 with p6, and slot 5 id 7 with p7.
     */
    private int[] sixPictures = new int[] {
            R.drawable.fabao_law_type_p3, R.drawable.fabao_law_type_p13, R.drawable.fabao_law_type_p2,
            R.drawable.fabao_law_type_p14, R.drawable.fabao_law_type_p6, R.drawable.fabao_law_type_p7
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // whereFrom and sixMode are read before the init steps, since initSettings and initGrid
        // branch on them.
        whereFrom = getIntent().getIntExtra("whereStartFrom", whereFrom);
        sixMode = getIntent().getIntExtra("isSix", sixMode);
        setContentView(R.layout.classification_layout);
        initSettings();
        initGrid(savedInstanceState);
        bindItemClick();
        branch = getIntent().getIntExtra("branch", 0);


    }
	
	protected void initSettings(){
		settings = this.getSharedPreferences("setting", MODE_PRIVATE);
		settingsEditor = settings.edit();
        if(whereFrom == 1){
            // In every other mode selectedTypes stays null.
            selectedTypes = new ArrayList<>();
        }
	}

    private void initTitleBar() {
        ((TextView) findViewById(R.id.chart_title)).setText(getIntent().getStringExtra("title_bar"));
        Button cctSubmit = (Button) findViewById(R.id.chart_save);
        cctSubmit.setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.iv_goback)).setOnClickListener(new ClassificationActivityConfirmClickListener(this));
        if (whereFrom == selectMode) {
            cctSubmit.setVisibility(View.VISIBLE);
            cctSubmit.setOnClickListener(new ClassificationActivitySubmitClickListener(this));
        }
    }
    protected void initGrid(Bundle savedInstanceState) {
        initTitleBar();
        // Six mode uses its own grid view, and only the chosen grid is made visible.
        if (sixMode > 0) {
            gridView = (GridView) findViewById(R.id.order_type_picture_two);
        }else{
            gridView = (GridView) findViewById(R.id.order_type_picture_firsts);
        }
        gridView.setVisibility(View.VISIBLE);
        lawTypes = new ArrayList<>();
        String[] descriptionArray = getResources().getStringArray(R.array.classification_p);
        String[] idArray = getResources().getStringArray(R.array.classification_id);
        List<LawType> sixTypes = null;
        if (sixMode > 0) {
            sixTypes = new ArrayList<LawType>();
            // Six placeholders fix the list size so that set() can drop each matching type into
            // its slot. A slot whose id is missing from the resources keeps an empty LawType.
            sixTypes.add(new LawType());
            sixTypes.add(new LawType());
            sixTypes.add(new LawType());
            sixTypes.add(new LawType());
            sixTypes.add(new LawType());
            sixTypes.add(new LawType());
            // idArray is read at the description index, so it needs at least as many entries as
            // descriptionArray.
            for (int i = 0; i < descriptionArray.length; i++) {
                LawType lawType = new LawType();
                String id = idArray[i];
                if (id.equals("2") || id.equals("3") || id.equals("6") || id.equals("7") || id.equals("13") || id.equals("14")) {
                    lawType.typeId = id;
                    // A description is "text1,text2", with the second half optional.
                    String[] parts = descriptionArray[i].split(",");
                    lawType.typeText1 = parts[0];
                    if (parts.length > 1) {
                        lawType.typeText2 = parts[1];
                    }
                    if (lawType.typeId.equals("2")) {
                        sixTypes.set(2, lawType);
                    } else if (lawType.typeId.equals("3")) {
                        sixTypes.set(0, lawType);
                    } else if (lawType.typeId.equals("6")) {
                        sixTypes.set(4, lawType);
                    } else if (lawType.typeId.equals("7")) {
                        sixTypes.set(5, lawType);
                    } else if (lawType.typeId.equals("13")) {
                        sixTypes.set(1, lawType);
                    } else if (lawType.typeId.equals("14")) {
                        sixTypes.set(3, lawType);
                    }
                }
            }
            lawTypes.addAll(sixTypes);
        } else {
            // Full mode keeps every entry in resource order.
            for (int i = 0; i < descriptionArray.length; i++) {
                LawType lawType = new LawType();
                lawType.typeId = idArray[i];
                String[] parts = descriptionArray[i].split(",");
                lawType.typeText1 = parts[0];
                if (parts.length > 1) {
                    lawType.typeText2 = parts[1];
                }
                lawTypes.add(lawType);
            }
        }

        if (sixMode > 0) {
            typeAdapter = new LawTypeAdapter(this, lawTypes, R.layout.order_gridview_item_image_grid_two, sixPictures);
        }else{
            typeAdapter = new LawTypeAdapter(this, lawTypes, R.layout.order_gridview_item_image_grid, pictures);
        }
        gridView.setAdapter(typeAdapter);
    }
    
    /**
     * Must run after initGrid, which assigns gridView.
     */
    protected void bindItemClick(){
    	gridView.setOnItemClickListener(new ClassificationActivityItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to request 12 that carries data is forwarded, with RESULT_OK, and
        // closes this screen. A reply without data leaves this screen open.
        if(requestCode == 12 && null != data){
            setResult(RESULT_OK, data);
            finish();
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == (KeyEvent.KEYCODE_BACK)){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
