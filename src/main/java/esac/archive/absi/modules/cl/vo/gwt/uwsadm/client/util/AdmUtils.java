/*
 * Turns the values typed into a jobs search panel into a query-string fragment for the admin job
 * list. createJobsFilter reads each filter field in a fixed order and passes it to appendFilter.
 * appendFilter skips null or empty values and URL-encodes the rest. The four date fields first go
 * through getSuitableStringFromStringDate, which converts a parsed date to epoch milliseconds. The
 * result has no leading '&' or '?', so it can follow an ACTION parameter after a single '&'.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.util;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.date.DateTimeUtils;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.url.UrlHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.info.MessageDialogHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.jobdetails.JobsSearchPanelFunctions;

import java.util.Date;

/**
 * To centralize admin util methods
 */
public class AdmUtils {

    public static String createJobsFilter(JobsSearchPanelFunctions jobsSearchPanel) {

        StringBuilder sb = new StringBuilder();

        // Filters appear in this order; with only owner "u1" and phase "RUNNING" set, the result
        // is OWNERID=u1&PHASEID=RUNNING.
        appendFilter("JOBID",
                jobsSearchPanel.getFilterByJobIdValue(),
                sb);

        appendFilter(AdmConstants.MANAGER_OWNER_ID,
                jobsSearchPanel.getFilterByOwnerIdValue(),
                sb);

        appendFilter(AdmConstants.MANAGER_PHASE_ID,
                jobsSearchPanel.getFilterByPhaseIdValue(),
                sb);

        appendFilter(AdmConstants.MANAGER_QUERY,
                jobsSearchPanel.getFilterByQueryValue(),
                sb);

        // A date that fails to parse comes back as null, so appendFilter drops only that filter
        // and the others are still added.
        appendFilter(AdmConstants.MANAGER_START_TIME_INIT,
                getSuitableStringFromStringDate(
                        jobsSearchPanel.getFilterByStartTimeInitValue(),
                        "Start time init"),
                sb);

        appendFilter(AdmConstants.MANAGER_START_TIME_LIMIT,
                getSuitableStringFromStringDate(
                        jobsSearchPanel.getFilterByStartTimeLimitValue(),
                        "Start time limit"),
                sb);

        appendFilter(AdmConstants.MANAGER_END_TIME_INIT,
                getSuitableStringFromStringDate(
                        jobsSearchPanel.getFilterByEndTimeInitValue(),
                        "End time init"),
                sb);

        appendFilter(AdmConstants.MANAGER_END_TIME_LIMIT,
                getSuitableStringFromStringDate(
                        jobsSearchPanel.getFilterByEndTimeLimitValue(),
                        "End time limit"),
                sb);

        appendFilter("JOBNAME",
                jobsSearchPanel.getFilterByJobNameValue(),
                sb);

        // Returns an empty string when no field has a usable value.
        return sb.toString();
    }

    /**
     * Append the corresponding field to the filter if it is valid
     * @param filterName
     * @param filterValue
     * @param filterBuilder
     * @return true if the field was appended
     */
    public static boolean appendFilter(String filterName, String filterValue, StringBuilder filterBuilder) {

        if (filterValue != null && !"".equals(filterValue)) {
            // '&' is added only between pairs, so a builder that starts empty never gets a leading
            // '&'.
            if (filterBuilder.length() != 0) {
                filterBuilder.append('&');
            }
            filterBuilder.append(filterName).append('=').append(UrlHandlerFactory.getHandler().encode(filterValue));

            return true;
        }

        return false;
    }

    public static String getSuitableStringFromStringDate(String sDate,
                                                         String msg) {

        if (sDate != null && !"".equals(sDate)) {

            Date date = null;
            try {
                date = DateTimeUtils.parseToSimpleUwsDate(sDate);
            }
            catch (Exception e) {
                // On a parse failure a dialog names the field and the bad text, then null is
                // returned so the caller skips this filter.
                MessageDialogHandlerFactory.getGenericMessageHandler().showSmallMessage("Error: Wrong date-time format",
                        "Malformed " + msg + ": " + sDate + "<br/>\n" +
                        e.getMessage() + "<br/>\n" +
                        "Filter will be ignored.");
                return null;
            }

            // The filter value is milliseconds since the epoch, and "" + turns the long into a
            // String.
            return "" + date.getTime();

        } else {
            // null or empty input is returned unchanged, and appendFilter then ignores it.
            return sDate;
        }
    }

}
