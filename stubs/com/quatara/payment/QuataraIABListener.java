package com.quatara.payment;

import com.quatara.define.GPOrder;

// Stand-in for the Quatara SDK's payment listener.
public interface QuataraIABListener {

    void setupHelperFailed();

    void paymentStart(String paymentType);

    void paymentFailed(String error);

    void onPayType(int payType);

    void otherPaymentFinish();

    void paymentSuccess(GPOrder order);
}
