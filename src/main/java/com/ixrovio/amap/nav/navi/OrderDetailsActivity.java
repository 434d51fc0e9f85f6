/*
 * The order-details screen that the navigation screen opens from its order-info button, with the
 * same extras: the trip id and one card per order of the trip, loaded through PassengerManager
 * from GET_DRIVER_ALL_ORDER_URL behind the loading overlay. Copy buttons put the order or flight
 * number on the clipboard, contact dials the passenger, and cancel returns the order to the
 * navigation screen, which asks for confirmation and cancels it there.
 */
package com.ixrovio.amap.nav.navi;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixrovio.amap.nav.adapter.OrderDetailsAdapter;
import com.ixrovio.amap.nav.databinding.ActivityOrderDetailsBinding;
import com.ixrovio.amap.nav.enums.ApiUrlEnum;
import com.ixrovio.amap.nav.model.PassengerOrder;
import com.ixrovio.amap.nav.navi.manager.PassengerManager;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsActivity extends AppCompatActivity {

    public static final String EXTRA_TRIP_ID = "tripId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityOrderDetailsBinding binding = ActivityOrderDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String tripId = getIntent().getStringExtra(EXTRA_TRIP_ID);

        binding.ivBack.setOnClickListener(v -> finish());
        binding.tvTripId.setText(tripId);
        binding.tvCopyTripId.setOnClickListener(v -> copy(tripId));

        OrderDetailsAdapter adapter = new OrderDetailsAdapter();
        adapter.setListener(new OrderDetailsAdapter.Listener() {
            @Override
            public void onCopyOrderNo(@NonNull PassengerOrder order) {
                copy(order.getOrderNo());
            }

            @Override
            public void onCancel(@NonNull PassengerOrder order) {
                setResult(RESULT_OK, new Intent().putExtra("passengerOrder", order));
                finish();
            }

            @Override
            public void onContact(@NonNull PassengerOrder order) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.getPassengerMobile())));
            }

            @Override
            public void onCopyFlight(@NonNull String flightNo) {
                copy(flightNo);
            }
        });
        binding.rvOrderList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvOrderList.setAdapter(adapter);
        binding.loadingOverlay.setVisibility(View.VISIBLE);
        binding.tvEmpty.setVisibility(View.GONE);
        PassengerManager orders = new PassengerManager();
        new Thread(() -> {
            orders.initPassengerDataSync(getIntent(), getApplicationContext(), ApiUrlEnum.GET_DRIVER_ALL_ORDER_URL.getUrl());
            List<PassengerOrder> list = new ArrayList<>(orders.getFullPassengerList());
            runOnUiThread(() -> {
                binding.loadingOverlay.setVisibility(View.GONE);
                binding.tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.submitList(list);
            });
        }).start();
    }

    private void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("order", text));
    }
}
