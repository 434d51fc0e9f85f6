/*
 * Carries one passenger order between Android components as a Parcelable: order identity, rider
 * and driver contacts, start and end addresses with coordinates, fee amounts and status codes.
 * writeToParcel writes a fixed sequence of values, and the private Parcel constructor, reached
 * through CREATOR when the framework rebuilds the object, reads them back in exactly that
 * sequence. Strings travel as strings, Integer codes and BigDecimal amounts as serializable
 * objects, distanceStart as a tagged value, and four codes as plain ints. Only fields in that
 * sequence cross the parcel; billingType, channel, realTimeType, serviceType, remarks,
 * seatDetails, flightNo and passengerNum arrive as null on the receiving side.
 */
package com.ixrovio.amap.nav.model;

import util.NullSafe;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.math.BigDecimal;

/**
 * 乘客端订单
 */
public class PassengerOrder implements Parcelable {
    /** 主键id */
    private String id;

    /** 乘客id */
    private String userId;

    /** 订单号 */
    private String orderNo;

    /** 用车时间 */
    private String passengerUseTime;

    /**
     * 订单状态
     */
    private Integer status;

    /**
     * 客户端来源
     */
    private Integer channel;

    /**
     * 实时或预约
     */
    private Integer realTimeType;

    /**
     * 业务类型
     */
    private Integer businessType;

    /**
     * 乘客结算类型
     */
    private Integer billingType;

    /**
     * 服务类型
     */
    private Integer serviceType;

    /**
     * 备注
     */
    private String remarks;

    /**
     * 座位详情
     */
    private String seatDetails;

    /**
     * 车牌号
     */
    private String carPlateNum;

    /**
     * 行程费用
     */
    private BigDecimal tripFee;

    /**
     * 乘客电话
     */
    private String passengerMobile;

    /**
     * 用户姓名
     */
    private String userName;

    /**
     * 用户手机号
     */
    private String userMobile;

    /**
     * 途经点字符串
     */
    private String approachPointStr;

    /**
     * 当前处理者
     */
    private Integer currentHandler;

    /**
     * 「起点」地址
     */
    private String startAddress;

    /**
     * 「终点」地址
     */
    private String endAddress;

    /**
     * 「起点」详细地址
     */
    private String startDetailsAddress;

    /**
     * 「终点」详细地址
     */
    private String endDetailsAddress;

    /**
     * 「起点」纬度
     */
    private BigDecimal startLatitude;

    /**
     * 「起点」经度
     */
    private BigDecimal startLongitude;

    /**
     * 「终点」经度
     */
    private BigDecimal endLongitude;

    /**
     * 「终点」纬度
     */
    private BigDecimal endLatitude;

    /**
     * 航班号
     */
    private String flightNo;

    /** 司机工单 */
    private String driverOrderId;

    /** 司机id */
    private String driverId;

    /**
     * 司机安全号码
     */
    private String driverSafeNumber;

    /**
     * 距离单位
     */
    private Integer distanceUnit;

    /**
     * 支付方式
     */
    private Integer payType;

    /**
     * 乘车类型
     */
    private Integer rideType;


    /**
     * 「车辆ID」
     */
    private String vehicleId;

    /**
     * 乘车人数
     */
    private Integer passengerNum;

    /**
     * 远调加价费
     */
    private BigDecimal remoteDispatchFee;

    /**
     * 动态费用
     */
    private BigDecimal dynamicFare;

    /**
     * 调价费用
     */
    private BigDecimal adjustFee;

    /**
     * 红包金额
     */
    private BigDecimal redPackagePrice;
    /**
     * 抽佣金额
     */
    private BigDecimal driverCommission;


    /**
     * 乘客尾号
     */
    private String passengerPhoneSuffix;

    /**
     * Boxed Double so it can be absent; unlike the four int-written codes it keeps null across the
     * parcel.
     */
    private Double distanceStart;

    /**
     * For building an order field by field through the setters; every field starts null.
     */
    public PassengerOrder() {
    }

    /**
     * Reads values in the same sequence writeToParcel writes them; a Parcel stores no field names,
     * so adding, removing or swapping a read here without the matching write shifts every later
     * value into the wrong field or fails, for example when a String is read where a Serializable
     * was written.
     */
    private PassengerOrder(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.orderNo=in.readString();
        // int 字段在写入时把 null 写成 0
        this.rideType = in.readInt();
        this.driverOrderId=in.readString();
        this.driverId=in.readString();
        this.driverSafeNumber = in.readString();

        // readSerializable returns Serializable, hence the casts; a null passed to
        // writeSerializable comes back as null, so these Integer and BigDecimal fields keep null
        // across the parcel, unlike the codes read with readInt.
        this.businessType=(Integer) in.readSerializable();
        // Longitude is read before latitude for both the start and end points, the reverse of the
        // start fields' declaration order; the sequence must follow writeToParcel, not the field
        // list.
        this.startLongitude = (BigDecimal) in.readSerializable();
        this.startLatitude = (BigDecimal) in.readSerializable();
        this.startAddress = in.readString();
        this.endAddress=in.readString();

        this.currentHandler = (Integer) in.readSerializable();
        this.startDetailsAddress = in.readString();
        this.endDetailsAddress=in.readString();
        this.endLongitude = (BigDecimal) in.readSerializable();
        this.endLatitude = (BigDecimal) in.readSerializable();

        this.passengerUseTime=in.readString();
        this.passengerMobile = in.readString();
        this.userName=in.readString();
        this.userMobile = in.readString();
        this.approachPointStr = in.readString();

        // Amounts come back as Java-serialized BigDecimal objects, which keep both the unscaled
        // value and the scale, so 12.50 is restored as 12.50 and not as 12.5.
        this.tripFee = (BigDecimal) in.readSerializable();
        this.remoteDispatchFee = (BigDecimal) in.readSerializable();
        this.adjustFee = (BigDecimal) in.readSerializable();
        this.dynamicFare = (BigDecimal) in.readSerializable();
        this.redPackagePrice = (BigDecimal) in.readSerializable();
        this.driverCommission = (BigDecimal) in.readSerializable();

        this.vehicleId =  in.readString();
        this.carPlateNum =  in.readString();
        this.passengerPhoneSuffix =  in.readString();
        // readValue matches the writeValue call and returns Object, so the cast is needed; a null
        // distanceStart is restored as null.
        this.distanceStart=  (Double) in.readValue(Double.class.getClassLoader());

        // readInt yields a primitive that autoboxes to a non-null Integer, so after a round trip
        // distanceUnit, payType and status, like rideType, are never null; a payType of 2 written
        // with writeInt(2) comes back as Integer 2.
        this.distanceUnit = in.readInt();
        this.payType = in.readInt();
        this.status = in.readInt();
    }

    /**
     * The Android framework looks this field up by the name CREATOR to rebuild instances, so it
     * must stay public and static and keep that name; createFromParcel passes the parcel to the
     * private constructor.
     */
    public static final Creator<PassengerOrder> CREATOR = new Creator<PassengerOrder>() {
        @Override
        public PassengerOrder createFromParcel(Parcel in) {
            return new PassengerOrder(in);
        }

        @Override
        public PassengerOrder[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the framework when
            // it reads arrays of this type.
            return new PassengerOrder[size];
        }
    };

    public BigDecimal getAdjustFee() {
        return adjustFee;
    }

    public String getApproachPointStr() {
        return approachPointStr;
    }

    public Integer getBillingType() {
        return billingType;
    }

    public Integer getBusinessType() {
        return businessType;
    }

    public String getCarPlateNum() {
        return carPlateNum;
    }

    /**
     * Never restored from a parcel, so on an instance built through CREATOR this returns null
     * whatever the sender held.
     */
    public Integer getChannel() {
        return channel;
    }

    public Integer getCurrentHandler() {
        return currentHandler;
    }

    public Double getDistanceStart() {
        return distanceStart;
    }

    public Integer getDistanceUnit() {
        return distanceUnit;
    }

    public BigDecimal getDriverCommission() {
        return driverCommission;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getDriverOrderId() {
        return driverOrderId;
    }

    public String getDriverSafeNumber() {
        return driverSafeNumber;
    }

    public BigDecimal getDynamicFare() {
        return dynamicFare;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getEndDetailsAddress() {
        return endDetailsAddress;
    }

    public BigDecimal getEndLatitude() {
        return endLatitude;
    }

    public BigDecimal getEndLongitude() {
        return endLongitude;
    }

    /**
     * flightNo is not part of the parcel sequence, so it is null on any instance rebuilt through
     * CREATOR.
     */
    public String getFlightNo() {
        return flightNo;
    }

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPassengerMobile() {
        return passengerMobile;
    }

    /**
     * passengerNum is not written to the parcel, so a rebuilt instance returns null here.
     */
    public Integer getPassengerNum() {
        return passengerNum;
    }

    public String getPassengerPhoneSuffix() {
        return passengerPhoneSuffix;
    }

    public String getPassengerUseTime() {
        return passengerUseTime;
    }

    public Integer getPayType() {
        return payType;
    }

    public Integer getRealTimeType() {
        return realTimeType;
    }

    public BigDecimal getRedPackagePrice() {
        return redPackagePrice;
    }

    public String getRemarks() {
        return remarks;
    }

    public BigDecimal getRemoteDispatchFee() {
        return remoteDispatchFee;
    }

    /**
     * On an instance rebuilt from a parcel this is never null, because the value was read with
     * readInt.
     */
    public Integer getRideType() {
        return rideType;
    }

    public String getSeatDetails() {
        return seatDetails;
    }

    public Integer getServiceType() {
        return serviceType;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getStartDetailsAddress() {
        return startDetailsAddress;
    }

    public BigDecimal getStartLatitude() {
        return startLatitude;
    }

    public BigDecimal getStartLongitude() {
        return startLongitude;
    }

    public Integer getStatus() {
        return status;
    }

    public BigDecimal getTripFee() {
        return tripFee;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserName() {
        return userName;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setAdjustFee(BigDecimal adjustFee) {
        this.adjustFee = adjustFee;
    }

    public void setApproachPointStr(String approachPointStr) {
        this.approachPointStr = approachPointStr;
    }

    public void setBillingType(Integer billingType) {
        this.billingType = billingType;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    public void setCarPlateNum(String carPlateNum) {
        this.carPlateNum = carPlateNum;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public void setCurrentHandler(Integer currentHandler) {
        this.currentHandler = currentHandler;
    }

    public void setDistanceStart(Double distanceStart) {
        this.distanceStart = distanceStart;
    }

    public void setDistanceUnit(Integer distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setDriverCommission(BigDecimal driverCommission) {
        this.driverCommission = driverCommission;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setDriverOrderId(String driverOrderId) {
        this.driverOrderId = driverOrderId;
    }

    public void setDriverSafeNumber(String driverSafeNumber) {
        this.driverSafeNumber = driverSafeNumber;
    }

    public void setDynamicFare(BigDecimal dynamicFare) {
        this.dynamicFare = dynamicFare;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setEndDetailsAddress(String endDetailsAddress) {
        this.endDetailsAddress = endDetailsAddress;
    }

    public void setEndLatitude(BigDecimal endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLongitude(BigDecimal endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPassengerMobile(String passengerMobile) {
        this.passengerMobile = passengerMobile;
    }

    public void setPassengerNum(Integer passengerNum) {
        this.passengerNum = passengerNum;
    }

    public void setPassengerPhoneSuffix(String passengerPhoneSuffix) {
        this.passengerPhoneSuffix = passengerPhoneSuffix;
    }

    public void setPassengerUseTime(String passengerUseTime) {
        this.passengerUseTime = passengerUseTime;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setRealTimeType(Integer realTimeType) {
        this.realTimeType = realTimeType;
    }

    public void setRedPackagePrice(BigDecimal redPackagePrice) {
        this.redPackagePrice = redPackagePrice;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRemoteDispatchFee(BigDecimal remoteDispatchFee) {
        this.remoteDispatchFee = remoteDispatchFee;
    }

    /**
     * Null is accepted here, but because the value is read back with readInt it does not survive a
     * round trip; the receiver sees a plain int instead.
     */
    public void setRideType(Integer rideType) {
        this.rideType = rideType;
    }

    public void setSeatDetails(String seatDetails) {
        this.seatDetails = seatDetails;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartDetailsAddress(String startDetailsAddress) {
        this.startDetailsAddress = startDetailsAddress;
    }

    public void setStartLatitude(BigDecimal startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setStartLongitude(BigDecimal startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTripFee(BigDecimal tripFee) {
        this.tripFee = tripFee;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * Returns 0 because none of the written values holds a file descriptor, the one content flag
     * this method can report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format and must match the Parcel constructor value for value,
     * including which write method is used for each field.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(orderNo);
        // Unboxing into writeInt needs a non-null Integer, which is why the field passes through
        // NullSafe.defaultIfNull with 0 before the write.
        dest.writeInt(NullSafe.defaultIfNull(rideType, 0));
        dest.writeString(driverOrderId);
        dest.writeString(driverId);
        dest.writeString(driverSafeNumber);

        // writeSerializable writes a class name followed by Java-serialized bytes, so these values
        // take more space than writeInt or writeString but can carry null and the exact value of a
        // BigDecimal.
        dest.writeSerializable(businessType);
        dest.writeSerializable(startLongitude);
        dest.writeSerializable(startLatitude);
        dest.writeString(startAddress);
        dest.writeString(endAddress);

        dest.writeSerializable(currentHandler);
        dest.writeString(startDetailsAddress);
        dest.writeString(endDetailsAddress);
        dest.writeSerializable(endLongitude);
        dest.writeSerializable(endLatitude);

        dest.writeString(passengerUseTime);
        dest.writeString(passengerMobile);
        dest.writeString(userName);
        dest.writeString(userMobile);
        dest.writeString(approachPointStr);

        // The six amounts are written as one block in a fixed order, tripFee through
        // driverCommission; the constructor casts each one back to BigDecimal in that same order.
        dest.writeSerializable(tripFee);
        dest.writeSerializable(remoteDispatchFee);
        dest.writeSerializable(adjustFee);
        dest.writeSerializable(dynamicFare);
        dest.writeSerializable(redPackagePrice);
        dest.writeSerializable(driverCommission);

        dest.writeString(vehicleId);
        dest.writeString(carPlateNum);
        dest.writeString(passengerPhoneSuffix);
        // writeValue tags the value with its type, which is how readValue knows whether to rebuild
        // a Double or a null.
        dest.writeValue(distanceStart);

        // These three ints are the last values written, so the constructor's final three readInt
        // calls take them in this order: distanceUnit, payType, status.
        dest.writeInt(NullSafe.defaultIfNull(distanceUnit, 0));
        dest.writeInt(NullSafe.defaultIfNull(payType, 0));
        dest.writeInt(NullSafe.defaultIfNull(status, 0));

    }
}
