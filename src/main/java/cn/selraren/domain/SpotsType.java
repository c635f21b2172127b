package cn.selraren.domain;

/**
 * Spot type of a scenic area.
 */
public class SpotsType {
}
