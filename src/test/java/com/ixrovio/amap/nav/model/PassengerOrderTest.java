/*
 * Writes a sample order to a Parcel, rewinds it, reads it back through CREATOR and compares the
 * fields. The order comes from Host.trip with one passenger, so the expected id, driver, address,
 * latitude, phone suffix, handler and status are the values that helper fills in; the test sets
 * only tripFee and payType.
 */
package com.ixrovio.amap.nav.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.ixrovio.amap.nav.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** A passenger order as it crosses between screens: through a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class PassengerOrderTest {

    @Test
    public void aParcelRoundTripKeepsTheParcelledFieldsAndTheirScale() {
        PassengerOrder order = Host.trip("张三").getPassengerOrderList().get(0);
        order.setTripFee(new BigDecimal("12.50"));
        order.setPayType(4);
        Parcel parcel = Parcel.obtain();
        order.writeToParcel(parcel, 0);
        // Without rewinding to position 0, CREATOR would start reading at the end of the written
        // data.
        parcel.setDataPosition(0);
        PassengerOrder back = PassengerOrder.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("O1", back.getId());
        assertEquals("D1", back.getDriverId());
        assertEquals("张三上车点", back.getStartAddress());
        assertEquals(new BigDecimal("39.95"), back.getEndLatitude());
        // BigDecimal.equals compares scale too, so the fee has to come back as 12.50, not 12.5.
        assertEquals(new BigDecimal("12.50"), back.getTripFee());
        assertEquals("1230", back.getPassengerPhoneSuffix());
        assertEquals(Integer.valueOf(2), back.getCurrentHandler());
        assertEquals(Integer.valueOf(4), back.getPayType());
        assertEquals(Integer.valueOf(3), back.getStatus());
        // distanceStart is never set, so a null field must also come back null.
        assertNull(back.getDistanceStart());
    }
}
