/*
 * Copies the launching intent's extra into YYWTransparentActivity.requestType when ARouter injects
 * that activity.
 */
package com.syvetor.yyw.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.vipgift.KeyDecoder;

public class YYWTransparentActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        YYWTransparentActivity substitute = (YYWTransparentActivity) target;
        // With no extras, requestType keeps its value. Otherwise getString reads the extra under
        // the decoded key and falls back to the current requestType when the key is absent.
        substitute.requestType = substitute.getIntent().getExtras() == null ? substitute.requestType : substitute.getIntent().getExtras().getString(KeyDecoder.decode(new byte[]{}, new byte[]{}), substitute.requestType);
    }
}
