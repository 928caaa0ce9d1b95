/*
 * Empty subclass of the library's printer service, with no behaviour of its own.
 */
package com.bralerio.posapp.util.print;

import net.posprinter.service.PosprinterService;

public class PrintSaiXiangOrderService extends PosprinterService {
}
