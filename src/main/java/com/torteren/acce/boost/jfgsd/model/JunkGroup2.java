package com.torteren.acce.boost.jfgsd.model;

public class JunkGroup2 {}
