package com.elrenor.winback;

import com.elrenor.winback.utils.Logger;
import com.elrenor.winback.utils.lang.ArrayUtils;
import com.elrenor.winback.utils.lang.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class UserSegmentTask extends AsyncWorker<String, Void, Void> {

    final WinbackService service;

    /**
     *
     * @param service the caller service
     */
    UserSegmentTask(final WinbackService service) {
        super();
        this.service = service;
    }

    @Override
    protected Void doInBackground(String... params) {

        Logger.info(WinbackService.TAG, "Adding User Segment...");

        String userSegment = null;

        if(ArrayUtils.hasElements(params)) {
            userSegment = params[0];
        }

        if(userSegment != null) {
            Logger.debug(WinbackService.TAG, "new user segment: %s", userSegment);
            userSegment = StringUtils.normalize(userSegment, "," /** separator */);
            try { userSegment = URLEncoder.encode(userSegment, "UTF-8"); }
            catch (UnsupportedEncodingException e) {
                Logger.debug(WinbackService.TAG, "Can't url encode user segment unknown Encoding", e); }

            String segment = service.settings.getString("user_segment", "");
            if(StringUtils.isEmpty(segment) == false) {
                //we add the given user segment for the already existing segments
                segment = String.format("%s%s%s", segment, ",", userSegment);
            } else {
                segment = userSegment;
            }

            service.settings.put("user_segment", segment).commit();
            Logger.info(WinbackService.TAG, "Adding User Segment... DONE");
        }

        return null;
    }
}
