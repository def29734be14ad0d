package app.api.request

import d.m.e.j.c_2

/**
 * Order statistics request with no parameters; only the path is supplied.
 */
class OrderStatistics : c_2 {
    override fun a(): String = "/order/statistics"
}
