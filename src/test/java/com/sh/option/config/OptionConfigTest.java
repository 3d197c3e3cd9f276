/*
 * Plain JUnit checks of OptionConfig's static pricing formulas: margins against the set closing
 * price, call and put prices, and settlement and floating profit and loss. closingPrice is static
 * state and must be set before the margin calls that read it.
 */
package com.sh.option.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OptionConfigTest {

	@Test
	public void marginsTakeTheOutOfTheMoneyAmountOffAndKeepTheirFloors() {
		OptionConfig.closingPrice = 2336;
		// 23360 - 11400 is above the floor 11680.
		assertEquals(50 + 11960, OptionConfig.getCallCautionMoney(0.5, 2450), 1e-9);
		// For 2500 the out-of-the-money amount is 16400, so 23360 - 16400 = 6960. That falls below
		// the floor of 11680, and the floor is used.
		assertEquals(50 + 11680, OptionConfig.getCallCautionMoney(0.5, 2500), 1e-9);
		// The put floor comes from the strike: 2000 * 100 * 0.1 * 0.5.
		assertEquals(50 + 10000, OptionConfig.getPutCautionMoney(0.5, 2000), 1e-9);
		// For 2400 the put is not out of the money, so nothing is taken off 23360, which is above
		// its floor of 12000.
		assertEquals(50 + 23360, OptionConfig.getPutCautionMoney(0.5, 2400), 1e-9);
	}

	@Test
	public void blackScholesPricesKeepParityAndTheirFloor() {
		double discounted = 2300 * Math.exp(-0.035 * 0.08);
		double call = OptionConfig.getCallPrice(2310, 2300);
		double put = OptionConfig.getPutPrice(2310, 2300);
		// Put-call parity: call minus put equals the spot minus the strike discounted at rate
		// 0.035 over time 0.08.
		assertEquals(2310 - discounted, call - put, 0.01);
		assertTrue(call > 10 && put > 1);
		// Deep out-of-the-money options are priced at the floor of 0.1.
		assertEquals(0.1, OptionConfig.getCallPrice(2000, 2450), 0);
		assertEquals(0.1, OptionConfig.getPutPrice(2450, 2000), 0);
		assertTrue(OptionConfig.getCallPrice(2400, 2300) > OptionConfig.getCallPrice(2350, 2300));
	}

	@Test
	public void settlementAndFloatingProfitAndLoss() {
		// The buyer's settlement is max(2350 - 2300, 0) * 100 = 5000. Below the strike it is 0.
		assertEquals(5000, OptionConfig.getCallBuyActionProfitAndLoss(1.5, 2350, 2300), 1e-9);
		assertEquals(0, OptionConfig.getCallBuyActionProfitAndLoss(1.5, 2250, 2300), 1e-9);
		assertEquals((1.5 - 50) * 100, OptionConfig.getCallSaleActionProfitAndLoss(1.5, 2350, 2300), 1e-9);
		assertEquals(5000, OptionConfig.getPutBuyActionProfitAndLoss(1.5, 2250, 2300), 1e-9);
		// A put seller whose price ends above the strike keeps the premium: 1.5 * 100 = 150.
		assertEquals(150, OptionConfig.getPutSaleActionProfitAndLoss(1.5, 2350, 2300), 1e-9);
		// (2.0 - 1.5) * 2 * 100 = 100 for a buyer. The seller gets the same amount with the sign
		// reversed.
		assertEquals(100, OptionConfig.getBuyFloatingP_L(2.0, 1.5, 2), 1e-9);
		assertEquals(-100, OptionConfig.getSaleFloatingP_L(2.0, 1.5, 2), 1e-9);
	}
}
