/*
 * Holds one driver-side order as a mutable Serializable bean, with a list of passenger orders
 * nested inside. Every field is a reference type, so any value can be null when a source omits it.
 * The class adds no validation, defaults or derived values, and each getter returns exactly what
 * was last set.
 */
package com.ixrovio.amap.nav.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Serializable requires every stored value to be serialisable too. BigDecimal, Integer, Double and
 * String are, but the list and its PassengerOrder entries must be as well, or writing the object
 * throws NotSerializableException.
 */
public class DriverOrder implements Serializable {

    /**
     * Money fields use BigDecimal so decimal amounts keep exact values. Compare them with
     * compareTo rather than equals, because equals also checks scale, so 10.0 and 10.00 are not
     * equal.
     */
    private BigDecimal amount;//总金额
    private Integer businessType;//业务类型
    private String cancelTime;
    private String carBrand;
    private String carModel;
    private String carPlateNum;
    private String createTime;
    private BigDecimal discountAmount;//优惠金额
    /**
     * Boxed Double: passing a null distance to code that expects a primitive double throws
     * NullPointerException on unboxing.
     */
    private Double distance;//距离
    private BigDecimal driverAmount;//司机收益
    private String driverId;//司机ID
    private String driverMobile;//司机手机号
    private String driverName;//司机姓名
    /**
     * Boxed like the other Integer fields, so null means the value was never set, which is
     * distinct from zero.
     */
    private Integer duration;//持续时间
    private String id;

    private Integer num;
    /**
     * null and an empty list are distinct states here, and nothing in this class converts one into
     * the other.
     */
    private List<PassengerOrder> passengerOrderList;
    private Integer priceType;
    private Integer realTimeType;
    private String routeId;
    private String routeName;
    private String seatDetails;
    private Integer serverType;//服务类型
    /**
     * All time values are kept as plain strings with no parsing or format check, so each holds
     * whatever text its setter was given.
     */
    private String startTime;
    /**
     * status, priceType, realTimeType, serverType and businessType are raw integer codes; this
     * class defines no constants or range checks for them.
     */
    private Integer status;
    private String tenantId;
    private String tripEndTime;
    private String tripStartTime;
    private String userId;

    public BigDecimal getAmount() {
        return amount;
    }

    public Integer getBusinessType() {
        return businessType;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getCarPlateNum() {
        return carPlateNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    /**
     * May return null, so callers that unbox the result must check for it first.
     */
    public Double getDistance() {
        return distance;
    }

    public BigDecimal getDriverAmount() {
        return driverAmount;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public String getDriverName() {
        return driverName;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public Integer getNum() {
        return num;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it alter this order's list
     * directly.
     */
    public List<PassengerOrder> getPassengerOrderList() {
        return passengerOrderList;
    }

    public Integer getPriceType() {
        return priceType;
    }

    public Integer getRealTimeType() {
        return realTimeType;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getSeatDetails() {
        return seatDetails;
    }

    public Integer getServerType() {
        return serverType;
    }

    public String getStartTime() {
        return startTime;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getTripEndTime() {
        return tripEndTime;
    }

    public String getTripStartTime() {
        return tripStartTime;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Setters accept null and run no checks, so an amount may be negative or carry any scale.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public void setCarPlateNum(String carPlateNum) {
        this.carPlateNum = carPlateNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setDriverAmount(BigDecimal driverAmount) {
        this.driverAmount = driverAmount;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through getPassengerOrderList.
     */
    public void setPassengerOrderList(List<PassengerOrder> passengerOrderList) {
        this.passengerOrderList = passengerOrderList;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public void setRealTimeType(Integer realTimeType) {
        this.realTimeType = realTimeType;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setSeatDetails(String seatDetails) {
        this.seatDetails = seatDetails;
    }

    public void setServerType(Integer serverType) {
        this.serverType = serverType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setTripEndTime(String tripEndTime) {
        this.tripEndTime = tripEndTime;
    }

    public void setTripStartTime(String tripStartTime) {
        this.tripStartTime = tripStartTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
