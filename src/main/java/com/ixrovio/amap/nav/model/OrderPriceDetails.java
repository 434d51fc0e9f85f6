/*
 * Holds one order's pricing breakdown as a plain mutable bean: estimated figures, actual trip
 * figures, the separate fee parts, the billed distance and duration, and the resulting totals.
 * Every field is private and reached through its own getter and setter, which store and return the
 * reference as given, with no validation, defaulting or recomputation. No field is derived from
 * another inside the class, so the total and the fee parts agree only if callers set them
 * together. Implementing Serializable lets standard Java serialization write the whole object,
 * including whatever value sits in priceDetails.
 */
package com.ixrovio.amap.nav.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单价格详情
 */
public class OrderPriceDetails implements Serializable {

    /** 订单价格详情ID */
    private Long id;
    /** 租户ID */
    private Long tenantId;

    /** 订单ID */
    private Long orderId;

    /** 订单类型 */
    private Integer orderType;

    /** 计价类型 */
    private Integer priceType;
    /** 预估公里 */
    private Double perhapsDistance;
    /** 预估价格 */
    private BigDecimal perhapsPrice;
    /** 预估时长 */
    private Integer estimateDuration;
    /** 预估距离 */
    private BigDecimal estimateDistance;
    /** 实际公里 */
    private Double factDistance;
    /** 实际时长 */
    private Integer factDuration;
    /** 等待时长 */
    private Integer waitDuration;
    /** 等待费用 */
    private BigDecimal waitPrice;
    /** 时长费用 */
    private BigDecimal durationPrice;
    /** 里程费用 */
    private BigDecimal distancePrice;
    /** 停车费用 */
    private BigDecimal parkFee;
    /** 过路费 */
    private BigDecimal bridgeFee;
    /** 其他费用 */
    private BigDecimal otherFee;
    /** 跨城费用 */
    private BigDecimal crossPrice;
    /**
     * Held as a BigDecimal beside the other fee amounts; nothing in this class links it to them or
     * to amount.
     */
    private BigDecimal highPrice;
    /** 计费公里 */
    private Double distance;
    /** 计费时长 */
    private Integer duration;
    /** 司机金额 */
    private BigDecimal driverAmount;
    /** 金额 */
    private BigDecimal amount;
    /** 起步价时长 */
    private Integer startDuration;
    /** 起步价里程 */
    private BigDecimal startDistance;
    /** 区域价格 */
    private BigDecimal areaPrice;
    /** 起步价 */
    private BigDecimal startPrice;
    /** 价格详情 */
    private Object priceDetails;
    /** 类型 */
    private Integer type;

    /**
     * Returns the total exactly as last set; it is not summed here from distancePrice,
     * durationPrice, waitPrice or the other fees, so changing a fee leaves this value as it was.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getAreaPrice() {
        return areaPrice;
    }

    public BigDecimal getBridgeFee() {
        return bridgeFee;
    }

    public BigDecimal getCrossPrice() {
        return crossPrice;
    }

    /**
     * Billed distance is a Double while estimateDistance and startDistance are BigDecimal, so
     * comparing them needs a conversion; new BigDecimal(2.1) keeps the binary error of the double,
     * whereas BigDecimal.valueOf(2.1) gives exactly 2.1.
     */
    public Double getDistance() {
        return distance;
    }

    public BigDecimal getDistancePrice() {
        return distancePrice;
    }

    public BigDecimal getDriverAmount() {
        return driverAmount;
    }

    public Integer getDuration() {
        return duration;
    }

    public BigDecimal getDurationPrice() {
        return durationPrice;
    }

    /**
     * Kept alongside perhapsDistance, which is a Double; the class never syncs the two, so each
     * holds only what was last set on it.
     */
    public BigDecimal getEstimateDistance() {
        return estimateDistance;
    }

    public Integer getEstimateDuration() {
        return estimateDuration;
    }

    public Double getFactDistance() {
        return factDistance;
    }

    public Integer getFactDuration() {
        return factDuration;
    }

    public BigDecimal getHighPrice() {
        return highPrice;
    }

    public Long getId() {
        return id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public Integer getOrderType() {
        return orderType;
    }

    /**
     * BigDecimal.equals also compares scale, so 1.0 and 1.00 are not equal; use compareTo when
     * checking whether two fee amounts match.
     */
    public BigDecimal getOtherFee() {
        return otherFee;
    }

    public BigDecimal getParkFee() {
        return parkFee;
    }

    public Double getPerhapsDistance() {
        return perhapsDistance;
    }

    public BigDecimal getPerhapsPrice() {
        return perhapsPrice;
    }

    /**
     * Typed as Object, so callers must cast to whatever type was stored; for standard
     * serialization of this bean the stored value must itself be serializable, or writing fails
     * with NotSerializableException.
     */
    public Object getPriceDetails() {
        return priceDetails;
    }

    public Integer getPriceType() {
        return priceType;
    }

    public BigDecimal getStartDistance() {
        return startDistance;
    }

    public Integer getStartDuration() {
        return startDuration;
    }

    public BigDecimal getStartPrice() {
        return startPrice;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public Integer getType() {
        return type;
    }

    public Integer getWaitDuration() {
        return waitDuration;
    }

    public BigDecimal getWaitPrice() {
        return waitPrice;
    }

    /**
     * Stores the reference as passed, null included; BigDecimal is immutable, so the caller
     * keeping the same instance cannot change the stored amount afterwards.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setAreaPrice(BigDecimal areaPrice) {
        this.areaPrice = areaPrice;
    }

    public void setBridgeFee(BigDecimal bridgeFee) {
        this.bridgeFee = bridgeFee;
    }

    public void setCrossPrice(BigDecimal crossPrice) {
        this.crossPrice = crossPrice;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setDistancePrice(BigDecimal distancePrice) {
        this.distancePrice = distancePrice;
    }

    public void setDriverAmount(BigDecimal driverAmount) {
        this.driverAmount = driverAmount;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setDurationPrice(BigDecimal durationPrice) {
        this.durationPrice = durationPrice;
    }

    public void setEstimateDistance(BigDecimal estimateDistance) {
        this.estimateDistance = estimateDistance;
    }

    public void setEstimateDuration(Integer estimateDuration) {
        this.estimateDuration = estimateDuration;
    }

    public void setFactDistance(Double factDistance) {
        this.factDistance = factDistance;
    }

    public void setFactDuration(Integer factDuration) {
        this.factDuration = factDuration;
    }

    public void setHighPrice(BigDecimal highPrice) {
        this.highPrice = highPrice;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public void setOtherFee(BigDecimal otherFee) {
        this.otherFee = otherFee;
    }

    public void setParkFee(BigDecimal parkFee) {
        this.parkFee = parkFee;
    }

    public void setPerhapsDistance(Double perhapsDistance) {
        this.perhapsDistance = perhapsDistance;
    }

    public void setPerhapsPrice(BigDecimal perhapsPrice) {
        this.perhapsPrice = perhapsPrice;
    }

    /**
     * Accepts any object with no type check, so a wrong type only shows up later as a
     * ClassCastException where a reader casts the result of getPriceDetails.
     */
    public void setPriceDetails(Object priceDetails) {
        this.priceDetails = priceDetails;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public void setStartDistance(BigDecimal startDistance) {
        this.startDistance = startDistance;
    }

    public void setStartDuration(Integer startDuration) {
        this.startDuration = startDuration;
    }

    public void setStartPrice(BigDecimal startPrice) {
        this.startPrice = startPrice;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setWaitDuration(Integer waitDuration) {
        this.waitDuration = waitDuration;
    }

    /**
     * Like every setter here, passing null clears the field; readers of the fee fields must handle
     * null, because no field is given a default.
     */
    public void setWaitPrice(BigDecimal waitPrice) {
        this.waitPrice = waitPrice;
    }
}
