/*
 * Wraps one ProcessInfo given at construction and returns that same reference from getBean.
 */
package com.torteren.acce.boost.commfg.model;

import com.torteren.acce.boost.boost.bean.ProcessInfo;

public class BeanHolder {
    private ProcessInfo bean = new ProcessInfo();

    public BeanHolder(ProcessInfo bean) {
        this.bean = bean;
    }

    public ProcessInfo getBean() {
        return bean;
    }
}
