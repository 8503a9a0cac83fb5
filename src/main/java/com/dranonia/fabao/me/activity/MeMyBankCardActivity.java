/*
 * Shows the user's bank cards as a list of maps given to BankCardAdapter. The list is fetched
 * again on every onResume, so a card added in MeAddBankCardActiviy appears on return. Deleting
 * goes through BankCardDeleteClickListener. Picking a row sends setDefaultBank, and
 * BankCardSelectCallback handles the reply along with the row position.
 */
package com.dranonia.fabao.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.support.BankCardAdapter;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.mfc.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * My bank cards: list, add, delete, and pick one (it becomes the default card and goes back to the
 * caller as "bankname"/"bankcardNO"). The caller's current card comes in as "defaultBackCardNo".
 */
public class MeMyBankCardActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Each row maps id, bank_name and bankBkcode to strings. The adapter was given this list, so
     * the code changes it in place and then calls notifyDataSetChanged.
     */
    List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
    View emptyView;
    BankCardAdapter adapter;
    ListView listView;
    /**
     * BankCardHolder only wraps this activity, and BankCardSelectCallback receives it in place of
     * the activity itself.
     */
    private final BankCardHolder holder = new BankCardHolder(this);

    static class BankCardHolder {
        final MeMyBankCardActivity activity;

        BankCardHolder(MeMyBankCardActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_mybankcard_activity);
        MeUtils.setTitleResAndBack(this, R.string.my_bankcard);
        emptyView = findViewById(R.id.no_bankcard);
        listView = (ListView) findViewById(R.id.bankcard_list);
        adapter = new BankCardAdapter(this, cards, 0);
        adapter.setOnDeleteListener(new BankCardDeleteClickListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.add_bankcard).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate also covers the first display.
        new ApiRequest(this, new JSONObject(), "getMyBankList", false, new MyBankCardListCallback(this));
    }

    /** Fills the list from {bankList:[{id, bank_name, bankBkcode}]}. */
    void showBankCards(JSONObject object) {
        cards.clear();
        JSONArray list = object.optJSONArray("bankList");
        // A missing bankList leaves the list empty, which shows the empty view.
        for (int i = 0; list != null && i < list.length(); i++) {
            try {
                JSONObject card = list.getJSONObject(i);
                Map<String, Object> row = new HashMap<String, Object>();
                row.put("id", card.getString("id"));
                row.put("bank_name", card.getString("bank_name"));
                row.put("bankBkcode", card.getString("bankBkcode"));
                cards.add(row);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        emptyView.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /** The caller's card was deleted: it must choose again (resultCode 1006). */
    void onBankCardDeleted(String bankCardNo) {
        // Only deleting the caller's current card sets 1006; a null number never matches.
        if (bankCardNo != null && bankCardNo.equals(getIntent().getStringExtra("defaultBackCardNo"))) {
            MeUtils.resultCode = 1006;
        }
        if (cards.size() == 1) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject params = new JSONObject();
        try {
            // The row's id, not its position, tells the server which card is meant; the position
            // goes only to the callback.
            params.put("bankId", cards.get(position).get("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiRequest(this, params, "setDefaultBank", false, new BankCardSelectCallback(holder, position));
    }

    @Override
    public void onClick(View v) {
        // The add button is the only view given this listener, so no id check is needed.
        startActivityToBase(new Intent(this, MeAddBankCardActiviy.class), false);
    }
}
