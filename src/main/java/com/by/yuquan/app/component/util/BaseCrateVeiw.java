package com.by.yuquan.app.component.util;

import java.util.List;

/**
 * A builder that turns a list of page-component descriptors into views.
 */
public interface BaseCrateVeiw {
    void createView(List viewData);
}
