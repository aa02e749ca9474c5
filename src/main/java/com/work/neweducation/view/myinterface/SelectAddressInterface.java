package com.work.neweducation.view.myinterface;

public interface SelectAddressInterface {
    void setAreaString(String area);
}
