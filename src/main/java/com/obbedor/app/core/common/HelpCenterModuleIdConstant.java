/*
 * Holds a flat table of named string identifiers, each a public static String field assigned its
 * own literal when the class is initialized and read directly by name from elsewhere. The names
 * pair an area prefix such as Main_, Buy_, Sale_, Report_ or Branch_ with an action suffix such as
 * Add, Detail, Edit, Copy or List, and most fields carry a line comment repeating the name. There
 * are no methods and no logic, so the fields themselves are the only shared state. None is
 * declared final, so each is an ordinary static variable: every reader sees its current value, and
 * a reassignment made anywhere is seen by every later read through the same loaded class.
 */
package com.obbedor.app.core.common;

/**
 * Only static members are declared, so callers read values as
 * HelpCenterModuleIdConstant.Main_HomePage without creating an instance, although the implicit
 * public no-argument constructor still allows one. Because the fields are not final, they are not
 * constant expressions. The compiler does not copy their values into calling classes, and the
 * first read of any field initializes the whole class, assigning the fields in textual order. They
 * also cannot be used as case labels in a switch, so callers have to compare with equals or go
 * through a map.
 */
public class HelpCenterModuleIdConstant {
	/**
	 * This value is uppercase hexadecimal in groups of 8, 4, 4, 4 and 12 characters joined by
	 * hyphens: B0541293, A88C, 4DCA, 8BE1 and 6D2A88D7BDF5 give 32 hex digits plus 4 hyphens, 36
	 * characters in all. String.equals is case-sensitive, so a lowercase spelling of the same
	 * digits would not match this field.
	 */
	public static String Main_HomePage = "B0541293-A88C-4DCA-8BE1-6D2A88D7BDF5";
    /**
     * Main_AccountInfo, Init_Account and Account_Add are three separate fields with three
     * different values. Code that checks against one of them does not match the others, so choose
     * the field by its exact name rather than by the area it seems to belong to.
     */
    public static String Main_AccountInfo = "0C43364D-D54E-4359-8DF8-264425061DD4";
    /**
     * Main_PayRecord holds a value different from Pay_Add, Pay_Detail and Receive_Pay_List, so a
     * comparison against this field succeeds only for this exact string.
     */
    public static String Main_PayRecord = "C6CE1808-7C1A-4A9D-B68D-3C9AEC7B7C1F";
    public static String Main_Service = "82CCCF98-FD37-49E4-8851-D98B0B991AF5";
    /**
     * Main_ConfirmPay is distinct from every Pay_ field, just as Main_PayRecord is. Reading it
     * triggers the same class initialization as reading any other field.
     */
    public static String Main_ConfirmPay = "9ED89B37-1DF0-49A1-9FDD-B2946F2791CB";
    /**
     * Last of the six Main_ entries. From the next field on, each declaration has a line comment
     * above it that only repeats the field name, so those comments can be ignored when searching
     * for a value.
     */
    public static String Main_PrintSet = "7DB3B874-EC2D-4C41-BD6E-432C12401971";
    
  //Buy_Detail
    public static String Buy_Detail = "84F5FB42-1A66-435F-BE9A-69653321D497";

    //Buy_Add
    public static String Buy_Add = "41DCB99F-4B36-4C37-BF57-CB0FCD205578";

    //Buy_Copy
    public static String Buy_Copy = "DBCAB4FB-AD9F-4AD2-B885-74A288900B4E";

    //Buy_List
    public static String Buy_List = "A88D47A8-6E4E-46C6-AAA7-6F171942BE4E";

    //Init_Account
    public static String Init_Account = "D929CF79-144D-40B4-A7FF-59AAD0D42ACF";

    //Init_Home
    public static String Init_Home = "7055362C-35BC-452E-A187-EF04021A7617";

    //Init_Pay
    public static String Init_Pay = "723C6DE8-0621-4D6B-9C8A-32802CF3B7F0";

    //Init_Product
    public static String Init_Product = "32A36657-ED7B-470A-A1EE-845D6CAFD74F";

    //Init_Receive
    public static String Init_Receive = "2C991623-2E51-410A-93BA-AD07E5BE309C";

    //BuyOrder_Add
    public static String BuyOrder_Add = "31B82AEF-9629-4022-8844-9F692C419320";

    //BuyOrder_Copy
    public static String BuyOrder_Copy = "06FFF769-44A0-4B2B-B482-751A6A993AEA";

    //BuyOrder_Detail
    public static String BuyOrder_Detail = "56173769-546D-4DDD-9188-BDB3DE4ED730";

    //BuyOrder_Edit
    public static String BuyOrder_Edit = "FC3C8A78-88B0-46F7-940E-73B84EB8751C";

    //BuyOrder_List
    public static String BuyOrder_List = "0DBDCEC4-FBEC-4F9C-9C5E-420D1369C4E6";

    //BuyReturn_Add
    public static String BuyReturn_Add = "2C1E47CE-4C31-4536-BD0B-0146FD083003";

    //BuyReturn_Copy
    public static String BuyReturn_Copy = "4BEA93AA-68B8-4C0F-8B24-7262CEB47AF2";

    //BuyReturn_Detail
    public static String BuyReturn_Detail = "B57DBD7F-83B9-4D04-A7DE-E398CE6BD3CF";

    //BuyReturn_List
    public static String BuyReturn_List = "14BE2782-5C14-4860-8BE9-11D8D0159176";

    //Client_Receive_Add
    public static String Client_Receive_Add = "EFC4840C-55F5-4685-BEAD-E7D94D11D70E";

    //Client_Receive_Detail
    public static String Client_Receive_Detail = "57FCEC39-7341-4D97-AAD7-4A0547278D04";

    //InComePay_In_Add
    public static String InComePay_In_Add = "375CC0A5-C617-4475-86D1-5BBF5EAB5C43";

    //InComePay_In_Detail
    public static String InComePay_In_Detail = "4E7CFBEC-8E6D-44BF-B21F-57BCA371B5D8";

    //InComePay_List
    public static String InComePay_List = "B98D0AAA-3DF3-4DE9-8B56-2B5144823535";

    //InComePay_Out_Add
    public static String InComePay_Out_Add = "2BDDF69F-EB96-439E-B80C-022EACC1A434";

    //InComePay_Out_Detail
    public static String InComePay_Out_Detail = "41E4EDB2-21F6-4236-A683-B562C92FD858";

    //InComePay_Project_Add
    public static String InComePay_Project_Add = "7288020F-735A-4732-B608-EA581ADD6D59";

    //InComePay_Project_List
    public static String InComePay_Project_List = "CA01C399-9252-4610-A00F-44B03314E332";

    //Pay_Add
    public static String Pay_Add = "F3BCC85B-5E01-43A6-A590-948078ECB69B";

    //Pay_Detail
    public static String Pay_Detail = "4B46BDAD-2A13-4622-B057-E6A4C06E1475";

    //Receive_Add
    public static String Receive_Add = "6ABA7B29-99C1-4225-A7CE-375E286E895A";

    //Receive_Detail
    public static String Receive_Detail = "2A65E6BE-6FC7-4F77-AEAD-CF64E9203447";

    //Sale_Copy
    public static String Sale_Copy = "A0BE247B-56A5-4FB9-A0EA-4AEB92A3B869";

    //Sale_Add
    public static String Sale_Add = "B275A9FE-C899-4156-B4D9-DD562FC24AEE";

    //Sale_Detail
    public static String Sale_Detail = "9C2BA46F-31EA-421C-BFA6-5DB470CF7000";

    //Sale_List
    public static String Sale_List = "897024B8-D75B-449D-A617-8AEB47748B18";

    //SaleOrder_Add
    public static String SaleOrder_Add = "AC51A47F-300F-47B7-8E85-206B0A950C3B";

    //SaleOrder_Copy
    public static String SaleOrder_Copy = "DBB7DE6E-CD06-445E-AA01-12B41B24D07D";

    //SaleOrder_Detail
    public static String SaleOrder_Detail = "703C77D3-5231-4A5F-9919-346258DB699B";

    //SaleOrder_Edit
    public static String SaleOrder_Edit = "DD3879CD-6796-4FD3-933A-0D9264F80B18";

    //SaleOrder_List
    public static String SaleOrder_List = "9FBB60DD-8E03-4FEA-A784-6E8AE0829AE5";

    //SaleReturn_Detail
    public static String SaleReturn_Detail = "F3D8A908-4160-4202-9D95-B8308622B7A7";

    //SaleReturn_List
    public static String SaleReturn_List = "2E8DDF81-0096-4684-891A-7C57D243D87B";

    //SaleReturn_Add
    public static String SaleReturn_Add = "329C34BE-6AF0-4B93-82F4-8929229B1F89";

    //SaleReturn_Copy
    public static String SaleReturn_Copy ="0591B827-C824-4DD4-8F09-8824FDBF8DE8";

    //Product_Add
    public static String Product_Add = "E850B2BE-2954-4A2A-9A72-F910758CCED7";

    //Product_Copy
    public static String Product_Copy = "73EB6C8F-213F-49BA-B981-2428BAEFFFC7";

    //Product_Edit
    public static String Product_Edit = "F75ADC30-A96E-4AB1-AD34-9597BCD55F4F";

    //Product_Detail
    public static String Product_Detail = "CB2951D8-0206-437D-97A4-CF16D3F89470";

    //Product_List
    public static String Product_List = "689C5A5E-CF69-442C-B332-F94C86C69702";


    //Client_Add
    public static String Client_Add = "27E0C465-66BE-4CE0-A9D8-98CAF2C1B1C2";

    //Client_Supplier_List
    public static String Client_Supplier_List = "30CFF48D-70D9-4A7F-9FAB-B9353FB5A5FE";

    //Inventory_Add
    public static String Inventory_Add = "30FC6EEA-D6B2-4716-9A46-49150CEE9EA0";

    //Inventory_Detail
    public static String Inventory_Detail = "C7DD5935-13B5-414A-884F-8039868D73A0";

    //Inventory_List
    public static String Inventory_List = "68D30D5C-15F1-434A-BB7F-229A144CF070";

    //Inventory_Product
    public static String Inventory_Product = "54D415CF-83B5-4AAF-8F21-8C070F4088B1";

    //In_Add
    public static String In_Add = "16FC2748-7667-42F8-AD6A-B224BA4D10AE";

    //In_Detail
    public static String In_Detail = "2E8F6398-A745-40C1-B5E7-98C5B7FD6397";

    //In_List
    public static String In_List = "D79BDE5A-7342-450C-9F2A-E68640B9CA8F";

    //In_Not_Detail
    public static String In_Not_Detail = "8E9A36CF-2B98-4451-8AB2-BE5E9CEF0B27";

    //Out_Add
    public static String Out_Add = "08C079C7-09D1-4B64-927C-5BDAA7604866";

    //Out_Detail
    public static String Out_Detail = "58BD3887-848B-4641-829A-39004BC36490";

    //Out_List
    public static String Out_List = "990DFAC5-9459-4204-9551-6979C43EC8FF";

    //Out_Not_Detail
    public static String Out_Not_Detail = "B8436F76-08D9-4234-98A9-074FB70A3FCA";

    //SnQuery_List
    public static String SnQuery_List = "405128D1-6BDC-4CFF-8F1E-AA17B3D18E31";

    //SnQuery_Track
    public static String SnQuery_Track =  "66481D36-E217-44D6-83AE-448A91C33518";

    //StockQuery_Distribution
    public static String StockQuery_Distribution = "CAFAE3E4-FB08-46CD-B9F9-3C3C8A4D77ED";

    //StockQuery_List
    public static String StockQuery_List =  "AB0FEFA7-A923-4AA5-B432-D0F07C6D184D";

    //StockQuery_Out_In_Detail
    public static String StockQuery_Out_In_Detail =  "1621028C-57AC-415A-8740-CD6AD8650358";

    //StockQuery_Stock
    public static String StockQuery_Stock =  "05AE11CD-141D-4A11-83C5-3F4BDB4CA49F";

    //Transfer_Add
    public static String Transfer_Add =  "BC01FFA4-01A3-4965-9165-1D7E42B8DF93";

    //Transfer_Copy
    public static String Transfer_Copy =  "6502671F-83D0-4A76-9802-7AF01D1A948D";
    //Transfer_Detail
    public static String Transfer_Detail =  "7CB3B8FF-D5D8-4AD7-8399-58A3CE474ABC";

    //Transfer_List
    public static String Transfer_List =  "BC07F09B-F719-4C19-A438-FD77A46332AC";

    //Warehouse_Add
    public static String Warehouse_Add =  "2542409E-0A7D-4309-A671-59931567A417";

    //Warehouse_Detail
    public static String Warehouse_Detail =  "764F88C9-F3ED-41C3-BA55-1A030B2CD2CC";

    //Warehouse_Edit
    public static String Warehouse_Edit =  "F8D958AB-0006-4100-B310-E1F7C308ABBD";

    //Warehouse_List
    public static String Warehouse_List =  "F85CA9D3-DEA5-4904-A62A-4E8210A7552E";

    //Unit_Add
    public static String Unit_Add =  "AE13F7FE-70DA-4D24-A9BA-DBD0158342EB";

    //Unit_Detail
    public static String Unit_Detail =  "384D07C2-95EF-43F8-884C-FB99FBC10758";

    //Unit_Edit
    public static String Unit_Edit =  "DD855854-B53D-456F-81A5-0A78C558C15A";

    //Unit_List
    public static String Unit_List =  "3BD931E9-586C-41E8-9AE0-048A864C8E58";

    //Supplier_Add
    public static String Supplier_Add =  "B3981783-D8FF-47D9-B151-6B72D7564C54";

    //Supplier_Detail
    public static String Supplier_Detail =  "33D610C4-7C22-4550-A279-E74BFD2D2D30";

    //Supplier_Edit
    public static String Supplier_Edit =  "BEC2A90E-0854-40BF-B1AC-4B29FBB08799";

    //Supplier_Pay_Add
    public static String Supplier_Pay_Add =  "51BB79C5-A35E-4A5F-AD5F-FCBE3CE9ABE1";

    //Supplier_Pay_Detail
    public static String Supplier_Pay_Detail =  "0DBF53FD-4C6C-4763-BE2C-33B7EB7945B3";

    //Report_Achievement
    public static String Report_Achievement =  "8894EF2E-0053-4A8F-A03E-6EE339D28CF6";

    //Report_Buy
    public static String Report_Buy =  "DF30A659-FB9D-4F30-884B-26966574CE03";

    //Report_Buy_Statistics
    public static String Report_Buy_Statistics = "E15B6020-8F63-4E9A-B455-99640C440A56";

    //Report_BusiStatus
    public static String Report_BusiStatus =  "345ADBCE-3C1B-4950-B720-8DF1C14982A4";

    //Report_Out_In_Statistics
    public static String Report_Out_In_Statistics =  "B00E648F-B3D8-44CA-AA63-E9A1943B6617";

    //Report_Profit
    public static String Report_Profit =  "B1E700AA-5CC6-4B77-8227-88B01E930FD3";

    //Report_Sale
    public static String Report_Sale =  "C9B9654C-79B2-4794-BDD1-3E7776F09168";

    //Report_Sale_Statistics
    public static String Report_Sale_Statistics =  "BA9DE5CE-C0D2-4B1B-A667-1F5D5B205645";

    //Report_Stock
    public static String Report_Stock =  "5FF518DE-86C7-4AFB-9857-135943DBAF46";

    //Report_Stock_Running
    public static String Report_Stock_Running =  "1EC9A586-2D24-469C-AF79-6BE508E5E608";

    //Client_Detail
    public static String Client_Detail = "C7D54269-43CC-4A0F-9611-E0F77C1D7CF1";
    //Client_Edit
    public static String Client_Edit = "020B536E-CE12-481A-AE2B-EB55497D1A51";

    //Account_Add
    public static String Account_Add = "776D5D37-024B-44E7-BD80-410A22F9B90A";
    //Account_Detail
    public static String Account_Detail = "67013A00-39A6-462C-A1EB-C0B0AE834BD5";
    //Account_Edit
    public static String Account_Edit = "E40D5613-2767-4E4E-82AD-CB28AB066F72";
    //AccountTran_Add
    public static String AccountTran_Add = "B7C09C56-95C3-40CA-A4B7-C02B3427286A";
    //AccountTran_Detail
    public static String AccountTran_Detail = "EBA127A4-56C8-4C52-9B2F-7E50BA8DEDB7";
    //Capital_Flow
    public static String Capital_Flow = "CC7A1DF1-73B5-4C0B-9001-65013DEC301A";

    /**
     * Account_List rounds out the Account_ set with Account_Add, Account_Detail and Account_Edit
     * declared earlier. Because each field is assigned its own literal, where it sits in the class
     * does not change its value.
     */
    public static String Account_List = "20F0292A-C870-4C65-A80A-DFD193B02C97";

    /**
     * AccountTran_List sits with AccountTran_Add and AccountTran_Detail. No AccountTran_Edit field
     * exists, so code that refers to one fails to compile instead of falling back to another
     * value.
     */
    public static String AccountTran_List = "A108A544-3237-486C-B467-6482FD23EE7E";

    /**
     * Receive_Pay_List shares its value with none of Receive_Add, Receive_Detail, Pay_Add or
     * Pay_Detail. A check for either prefix group therefore has to name this field separately.
     */
    public static String Receive_Pay_List = "FB6929A8-9AB0-4690-96A8-2AFD17B2814A";

    /**
     * Opens the Branch_ group of four fields, declared as Detail, List, Add and Edit. That order
     * is also the order in which static initialization assigns them, but no field reads another,
     * so reordering them has no effect.
     */
    public static String Branch_Detail = "F5CF98A5-D121-41D8-B07D-1BD354EB5CB9";

    /**
     * Branch_List is declared between Branch_Detail and Branch_Add. Like the fields above it, it
     * can be reassigned at run time because it is not final.
     */
    public static String Branch_List = "AD1742C6-78C3-47D4-A64E-4AB550C3B015";

    /**
     * Branch_Add follows the Add naming used by other groups such as Warehouse_Add and Unit_Add,
     * but it holds its own value. Each area keeps separate identifiers for the same action.
     */
    public static String Branch_Add = "AF64B083-A30C-4A7B-A8A7-7FFDA843DD55";

    /**
     * Last field in the class. Adding an entry means declaring another public static String with a
     * new literal; nothing else in the class lists or counts the fields, so no other code here
     * needs to change.
     */
    public static String Branch_Edit = "78912EB8-B048-472D-A69A-DB912893465C";
    
}
