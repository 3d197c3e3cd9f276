/*
 * Pricing helpers for the index option game. initClosingPrice draws a random previous close from a
 * fixed table into the shared closingPrice. The out-of-the-money and opening-margin formulas read
 * that field, so it is 0 until initClosingPrice runs. The other methods compute floating and
 * settlement profit or loss and in-the-money amounts, each scaled by the multiplier of 100.
 * Black-Scholes call and put prices use d1 and d2 with fixed rate, volatility and time, and a
 * polynomial approximation of the standard normal CDF.
 */
package com.sh.option.config;

import java.util.Random;

public class OptionConfig {
	public final static int maxNum = 100; //游戏终止数
	public final static int strikePriceMin= 2000; //执行价格最小值
	public final static int strikePriceMax= 2450;//执行价格最大值

	/**
	 * Ten strikes in steps of 50, running from strikePriceMin to strikePriceMax.
	 */
	public final static int[] strikePriceArr= {2000,2050,2100,2150,2200,2250,2300,2350,2400,2450};//执行价格数组

	public static double closingPrice;//上个交易日收盘价
	
	private final static double adjustmentCoefficient = 0.1;//调整系数
	private final static double minSecurityCoefficient = 0.5;//最小保证金系数	
	
	private final static double minSlidingPrice = 0.1;//最低保证金滑动金额
	public final static double multiplier = 100;//期权合约乘数常数
	
	//Black_Scholes 变量
	private final static double time = 0.08;//t 距到期时间(年)
	private final static double fluctuation_rate = 0.2;//期权隐含波动率
	/**
	 * Used as σ√t, both as the denominator of d1 and as the gap between d1 and d2.
	 */
	private final static double rate_sqrt = 0.057735027000000105;//波动率乘以时间的平方根
	private final static double risk_free_rate = 0.035;//无风险利率r

	/**
	 * 上个交易日指数取值
	 */
	private static final double[] lastStockPrice = {2336,2348,2344,2347,2318,2304,2273,2280,2254,2269,2315,2392,2335,2317,2343
		,2331,2312,2350,2328,2301,2343,2305,2311,2312,2213,2311,2112,2337,2324,2321,2333,2320
		,2321,2297,2246,2251,2270,2231,2268,2266,2293,2287,2256,2205,2204,2207,2189,2172,2160
		,2180,2176,2179,2145,2133,2153,2210,2199,2211,2183,2330};
	/**
	 * 初始化上个交易日期权指数(模拟从上一个交易日选出)
	 */
	public static void initClosingPrice(){
		// nextInt(length) picks each table entry with equal chance.
		int index = new Random().nextInt(lastStockPrice.length);
		closingPrice = lastStockPrice[index];
	}
	
	/*买入开仓浮动盈亏:(动态指数价格-买入开仓价格)(资金单位:个) 乘以 合成因子(*100)乘以交易手数
	 *卖出开仓浮动盈亏:(卖出开仓价格-动态指数价格)(资金单位:个) 乘以 合成因子(*100)乘以交易手数
	*/
	/**买入开仓浮动盈亏*/
	public static double getBuyFloatingP_L(double currentIndex,double openAvg,int currentTreaty){
		// Example: index 2350, open average 2340, 2 lots gives (2350-2340)*100*2 = 2000. The
		// result is negative when the index falls below the open average.
		return (currentIndex - openAvg) * multiplier*currentTreaty;
	}
	/**卖出开仓浮动盈亏*/
	public static double getSaleFloatingP_L(double currentIndex,double openAvg,int currentTreaty){
		return (openAvg - currentIndex) * multiplier*currentTreaty;
	}

	//认购期权:
	//虚值额(资金单位:个) :max((该执行价格-上个交易日收盘价)乘以合成因子,0)

	//认沽期权:
	//虚值额(资金单位:个) :max((上个交易日收盘价-该执行价格)乘以合成因子,0)
	
	/**认购期权:虚值额(资金单位:个)*/
	public static double getCallOutOfTheMoney(int strikeprice){
		// Example: closingPrice 2300 and strike 2400 give 100*100 = 10000. A strike of 2200 gives
		// 0, because that call is not out of the money.
		return Math.max((strikeprice-closingPrice)*multiplier,0);
	}
	
	/**认沽期权:虚值额(资金单位:个)*/
	public static double getPutOutOfTheMoney(int strikeprice){
		return Math.max((closingPrice-strikeprice)*multiplier,0);
	}
	
	/**认购期权: 实值额(资金单位:个):max((结算价格-该执行价格)乘以合成因子,0)*/
	public static double getCallRealMoney(int settlePrice,int strikeprice){
		// Example: settle 2350, strike 2300 gives 50*100 = 5000. The int difference is taken
		// before it is multiplied by the double multiplier.
		return Math.max((settlePrice-strikeprice)*multiplier,0);
	}

	/**认沽期权:实值额(资金单位:个):max((该执行价格-结算价格)乘以合成因子,0)*/
	public static double getPutRealMoney(int settlePrice,int strikeprice){
		return Math.max((strikeprice-settlePrice)*multiplier,0);
	}
	
	//开仓保证金（开仓的基本保证金）
	//认购期权：合约前结算价×乘数+max{上个交易日收盘价×乘数×调整系数-认购期权虚值, 上个交易日收盘价×乘数×调整系数×最低保证金系数}
	//认沽期权：合约前结算价×乘数+max{上个交易日收盘价×乘数×调整系数-认沽期权虚值, 该期权合约行权价×乘数×调整系数×最低保证金系数}
	
	/**认购期权开仓保证金*/
	public static double getCallCautionMoney(double beforeClosingPrice,int strikeprice){
		// Example: closingPrice 2300, strike 2400, previous settlement 30. value1 = 23000-10000 =
		// 13000 and value2 = 11500, so the margin is 3000+13000 = 16000. value2 sets a floor, so
		// deep out-of-the-money calls still need 11500 plus the premium.
		double tempD_value1 = closingPrice*multiplier*adjustmentCoefficient - getCallOutOfTheMoney(strikeprice);
		double tempD_value2 = closingPrice*multiplier*adjustmentCoefficient*minSecurityCoefficient;
		double tempD_value = Math.max(tempD_value1,tempD_value2);
		return beforeClosingPrice*multiplier+tempD_value;
	}
	
	/**认沽期权开仓保证金*/
	public static double getPutCautionMoney(double beforeClosingPrice,int strikeprice){
		double tempD_value1 = closingPrice*multiplier*adjustmentCoefficient - getPutOutOfTheMoney(strikeprice);
		// Unlike the call, the floor is based on the strike rather than on the previous close.
		double tempD_value2 = strikeprice*multiplier*adjustmentCoefficient*minSecurityCoefficient;
		double tempD_value = Math.max(tempD_value1,tempD_value2);
		return beforeClosingPrice*multiplier+tempD_value;
	}
	
	/**认购买方(好)仓的结算盈亏：max(结算价格-执行价格，0)乘以合成因子*/
	public static double getCallBuyActionProfitAndLoss(double beforeClosingPrice,int settlePrice,int strikeprice){
		return Math.max(settlePrice - strikeprice, 0)*multiplier;
	}
	
	/**认购卖方(坏)仓的结算盈亏：[开仓均价-max(结算价格-执行价格，0)]乘以合成因子*/
	public static double getCallSaleActionProfitAndLoss(double beforeClosingPrice,int settlePrice,int strikeprice){
		// The writer keeps the premium minus the payout. Example: premium 50, settle 2350, strike
		// 2300 gives (50-50)*100 = 0.
		return (beforeClosingPrice-Math.max(settlePrice - strikeprice, 0))*multiplier; 
	}
	
	/**认沽买方(好)仓的结算盈亏：max(执行价格-结算价格，0)乘以合成因子*/
	public static double getPutBuyActionProfitAndLoss(double beforeClosingPrice,int settlePrice,int strikeprice){
		return Math.max(strikeprice-settlePrice,0)*multiplier;
	}
	
	/**认沽卖方(坏)仓的结算盈亏：[开仓均价-max(执行价格-结算价格，0)]乘以合成因子*/
	public static double getPutSaleActionProfitAndLoss(double beforeClosingPrice,int settlePrice,int strikeprice){
		return (beforeClosingPrice-Math.max(strikeprice-settlePrice,0))*multiplier; 
	}

    /**d1计算公式, 0.0044 = (r + σ²/2) * t*/
    private static double getD1(double s,int x){
        // 0.0044 = (0.035 + 0.2²/2) × 0.08 = 0.055 × 0.08.
        return (Math.log(s/x)+ 0.0044)/ (rate_sqrt);
    }
    
    /** d2计算公式*/
    private static double getD2(double s,int x){
        return getD1(s,x)-rate_sqrt;
    }
    
    /** BS认购期权定价公式*/
    public static double getCallPrice(double s,int x){
        double tempd = Ni(getD1(s,x)) * s - x* Math.exp(-risk_free_rate*time)*Ni(getD2(s,x));
        // Deep out-of-the-money prices can fall near zero, so any result at or below 0.1 is raised
        // to minSlidingPrice.
        if (tempd <= minSlidingPrice) {
	   		 tempd = minSlidingPrice;
	   	 }
       return tempd;
    }
    
    /**BS认沽期权定价公式*/
    public static double getPutPrice(double s,int x){
        double tempd = x* Math.exp(-risk_free_rate*time)*Ni(-getD2(s,x)) - Ni(-getD1(s,x))*s;
        if (tempd <= minSlidingPrice) {
      		 tempd = minSlidingPrice;
      	}
      return tempd;
    }
    
    /** 标准正态分布函数*/
    private static double Ni(double x) {
        if (x == 0.0) {
            return 0.5;
        } else if (x > 0) {
            return Fi_erf_6(x);
        } else {
          return 1 - Fi_erf_6(x);
      }
    }

    /** 逼近标准正态分布函数*/
    private static double Fi_erf_6(double x) {
        // Taking the absolute value keeps the polynomial on non-negative input; Ni handles the
        // sign.
        x = Math.abs(x);
        return 0.5 * (1 + erf_6(x / Math.sqrt(2.0)));
    }
	
    /** 逼近函数 */
    private static double erf_6(double x) {
       double y = 0.0;
        double a1 = 0.070523084,a2 = 0.0422820123,a3 = 0.0092705272,a4 = 0.0001520143,a5 = 0.0002765672,a6 = 0.0000430638;
        y = a1 * Math.pow(x, 1);
        y += a2 * Math.pow(x, 2);
        y += a3 * Math.pow(x, 3);
        y += a4 * Math.pow(x, 4);
        y += a5 * Math.pow(x, 5);
        y += a6 * Math.pow(x, 6);
       // With y = 0 this gives 0. As x grows, (1+y)^-16 shrinks, so the result rises toward 1.
       y = 1 - Math.pow((1 + y), -16);
        return y;
    }

}
