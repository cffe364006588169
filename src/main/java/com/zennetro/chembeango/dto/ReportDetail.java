/*
 * Holds a report's parameters as public fields: a SampleSearch of sample identifiers, a Bean of
 * run settings, and lists of FlowRate, Gradient and SolventPercent rows, with every value stored
 * as a string. The top-level objects and lists are null until assigned, while nested text fields
 * default to "". There are no methods, so nothing checks or converts the values.
 */
package com.zennetro.chembeango.dto;

import java.util.List;

public class ReportDetail {

    public SampleSearch SampleSearch;
    public Bean Bean;
    /**
     * Package-private with no accessor, and null until assigned. Unlike the public fields, only
     * code in this package can reach it.
     */
    String IsFixWaveLength;

    /**
     * Null until assigned, not an empty list, so iterating over it needs a null check first.
     */
    public List<FlowRate> FlowRate;
    public List<Gradient> Gradient;
    public List<SolventPercent> SolventPercent;


    public static class SampleSearch {
        public String project = ""; //": "string",
        public String project_uuid = ""; //": "string",
        public String name = ""; //": "string",
        public String cas = ""; //": "string",
        public String mdl = ""; //": "string",
        public String secret_key = ""; //": "string"
    }

    /**
     * Run settings kept as text. A numeric-looking value such as sample_weight has to be parsed by
     * whoever reads it.
     */
    public static class Bean {
        public String cha_max = "";
        public String chb_max = ""; //": "string",
        public String flash_column = ""; //": "string",
        public String sample_weight = ""; //": "string",
        public String sep_method = ""; //": "string"
        public String collection_mode = ""; //": "string",
    }

    public static class FlowRate {
        public String flow_rate = ""; //": "string"
    }


    public static class Gradient {
        public String cv = ""; // "string",
        /**
         * Gradient rows default to "AB" for SolvChannel and "C" for FixedChannel, while the
         * percentage and cv fields default to "".
         */
        public String SolvChannel = "AB"; // "string",
        public String FixedChannel = "C"; // "string",
        public String percent_c = ""; // "string",
        public String FixedPercent = ""; // "string",
        public String percent_a = ""; // "string",
        public String percent_b = ""; // "string"
    }

    /**
     * One solvent and its percent as a pair of strings. Nothing checks that the percents in a list
     * add up to any total.
     */
    public static class SolventPercent {
        public String solvent = ""; // "string",
        public String percent = ""; // "string"
    }

}
