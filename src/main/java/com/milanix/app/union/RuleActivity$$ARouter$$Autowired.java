/*
 * ARouter injector for RuleActivity: inject casts its target to RuleActivity, fetches the
 * SerializationService into a field, and copies the launching intent's "title" and "type" string
 * extras into pageTitle and pageType.
 */
package com.milanix.app.union;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RuleActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        RuleActivity substitute = (RuleActivity)target;
        substitute.pageTitle = substitute.getIntent().getStringExtra("title");
        substitute.pageType = substitute.getIntent().getStringExtra("type");
    }
}
