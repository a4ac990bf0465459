/*
 * Runs the screens of one vending machine in a Swing window and keeps its per-machine stock
 * through shared Item objects. A static registry hands out one Controller per machine id.
 * initialize stores the shared machine and item lists, then shows the mode menu. Each screen is a
 * new panel added to the same frame; its button listeners hide that panel and call the next screen
 * method. currentItem and purchase carry the chosen drink from showItems through insertCard or
 * showAdvancePurchase, and itemOut or showCancel clears them. setDVMId must run before initialize,
 * because the window title reads dvms.get(myId).
 */
package ku.ooad.b1.vendingmachine;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Controller extends JFrame{
	/**
	 * Registry of controllers by machine id. The first call builds it with five null slots, so
	 * only ids 0 to 4 are valid, and ArrayList.get throws for any other id.
	 */
	private static ArrayList<Controller> controller = null;
	/**
	 * Stays -1 until setDVMId is called; getInstance does not set it.
	 */
	private int myId = -1;
	
	/**
	 * Returns the same Controller for the same id, creating it on the first request for that slot.
	 */
	public static Controller getInstance(int id) {
		int numOfDvms = 5;
		if (controller == null){
			controller = new ArrayList<Controller>();
			for (int i = 0; i < numOfDvms; i++) {
				controller.add(null);
			}
		}
		if(controller.get(id) == null){
			controller.set(id, new Controller());
		}
		return controller.get(id);
	}
	public int setDVMId(int i){
		this.myId = i;
		return myId;
	}
	public int getDVMId(){
		return this.myId;
	}
	/**
	 * Item list indexed by item id, with null slots for items that have no entry. insertCard reads
	 * Items.get(currentItem.getId()) and showItems reads Items.get(buttonNumber - 1), so the list
	 * index must equal the item id.
	 */
	private List<Item> Items;
	private List<DVM> dvms;
	private Item currentItem;
	private Purchase purchase;
	private int mode = 0;
	/**
	 * Each screen that builds these buttons reassigns the fields and attaches its listener to the
	 * new button.
	 */
	private JButton ok, cancel;
	
	/**
	 * All screens go into the separate frame UI built here; the Controller frame itself only gets
	 * its close operation set.
	 */
	public void initialize(List<DVM> dvms, List<Item> Items) {
		this.dvms = dvms;
		this.Items = Items;
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		JFrame UI = new JFrame();
		UI.setTitle("DVM " + dvms.get(myId).getLocation() + "(id: "+ myId + ")");
		UI.setSize(370, 450);
		UI.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The panel argument is null because no earlier screen exists to hide.
		selectMode(UI, null, 0);
		}
	/**
	 * Hides the calling screen, then dispatches on number; any value other than 0 to 3 only
	 * updates mode and shows nothing.
	 */
	public void selectMode(final JFrame UI, JPanel panel, Integer number){
		mode = number;
		if(panel != null){
			panel.setVisible(false);
			System.out.println(number + " 클릭");	
		}
		if(number == 0){
			showMode(UI);
		}
		else if(number == 1){
			showItems(UI);
		}
		else if(number == 2){
			readVerificationCode(UI);
		}
		else if(number == 3){
			updateStockInfo(UI);
		}
	}
	public void print(String s){
		JOptionPane.showMessageDialog(null, s, "Message", JOptionPane.INFORMATION_MESSAGE);
	}
	public void printe(String s){
		JOptionPane.showMessageDialog(null, s, "Message", JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * The number entered is added to the machine's current stock, not stored as the new stock. The
	 * plus and minus buttons only edit the text field, so a negative entry removes stock.
	 */
	public void updateStockInfo(JFrame UI){
		
		final JPanel manageStock = new JPanel();
		manageStock.setLayout(new GridLayout(3, 1));
		
		JPanel panel1 = new JPanel(); //음료(text) 선택(combobox)
		JPanel panel2 = new JPanel(); //수량(text) - 수량text - +/-
		JPanel panel3 = new JPanel(); //취소 확인
		JPanel panel4 = new JPanel(new GridLayout(1, 0));
		
		JLabel jl1 = new JLabel();
		
		String SItems[] = Item.names;
		final JComboBox JItemList = new JComboBox(SItems);
		
		jl1.setText("음료 : ");
		
		JLabel jl2 = new JLabel();
		final JTextField countItem = new JTextField(6);
		
		jl2.setText("수량 : ");
		
		countItem.setText("1");
		
		JButton add = new JButton("+");
		JButton sub = new JButton("-");
		cancel = new JButton("취소");
		ok = new JButton("확인");
		
		panel1.add(jl1);
		panel1.add(JItemList);
		
		panel2.add(jl2);
		panel2.add(countItem);
		panel2.add(panel4);
		
		panel3.add(cancel);
		panel3.add(ok);
		
		panel4.add(add);
		panel4.add(sub);
		
		manageStock.add(panel1);
		manageStock.add(panel2);
		manageStock.add(panel3);
		
		UI.add(manageStock);
		manageStock.setVisible(true);
		
		//취소버튼
		cancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				manageStock.setVisible(false);
				showCancel(UI);
			}
		});
		
		//플러스버튼
		add.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				int i;
				// Text that is not an integer shows an error and leaves the field as it was.
				try { i = Integer.parseInt(countItem.getText()); } catch(NumberFormatException ex) { printe("잘못된 값입니다."); return; }
				i += 1;
				countItem.setText(Integer.toString(i));
			}
		});
		
		//마이너스버튼
		sub.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				int i;
				try { i = Integer.parseInt(countItem.getText()); } catch(NumberFormatException ex) { printe("잘못된 값입니다."); return; }
				i -= 1;
				countItem.setText(Integer.toString(i));
				
			}
		});
		
		
		//확인버튼
		ok.addActionListener(new ActionListener(){
			// A null slot stands for an item this list has no entry for yet, so it is created with
			// id equal to the combo index and put into that slot, where every machine sees it.
			public void actionPerformed(ActionEvent e){
				Item item = Items.get(JItemList.getSelectedIndex());
				if(item == null) {
					item = new Item(JItemList.getSelectedIndex(), 0, 0, myId);
					Items.set(JItemList.getSelectedIndex(), item);
				}
				
				int newCount;
				try { newCount = Integer.parseInt(countItem.getText()); } catch(NumberFormatException ex) { printe("잘못된 값입니다."); return; }
				
				// getCount returns null when this machine has no count for the item, and that case
				// counts as zero.
				Integer IOldCount = item.getCount(myId);
				Integer OldCount = (IOldCount == null)? 0 : IOldCount;
				
				// Example: old stock 3 with -5 entered gives -2, so an error is shown and the
				// stock and the open panel stay unchanged.
				if((OldCount+newCount)<0){
					printe("잘못된 값입니다.");
					
					
				}else{
					item.setCount(myId, (OldCount+newCount));
					
					// Counts the kinds of drink with positive stock at this machine, including the
					// one just updated.
					int countKinds = 0;
					for(int i=0; i<Items.size(); i++){
						// DVM 'myId' 에서 재고가 1개 이상인 음료의 종류 수를 센다
						Integer val;
						
						if(Items.get(i) == null){
							val = 0;
						}
						else{
							IOldCount = Items.get(i).getCount(myId);
							val = (IOldCount == null)? 0: IOldCount;
						}

						if(val != null && val > 0 ) countKinds++;
					}
					// Example: seven kinds are stocked and 2 units of an eighth are added, so
					// countKinds is 8. That item's count is then set to 0, not to its old value,
					// and the panel stays open.
					if(countKinds > 7){
						// 재고를 0으로 되돌리고 에러 출력
						item.setCount(myId, 0);
						JOptionPane.showMessageDialog(null, "7종류의 음료만 판매할 수 있습니다.", "Message", JOptionPane.ERROR_MESSAGE);
					}
					else{
						manageStock.setVisible(false);
						showMode(UI);
						
					}
				}
			}
		});
	}

	/**
	 * Adds a new panel on each call. The buttons go through getInstance(myId), which returns this
	 * controller when the registry holds it for myId.
	 */
	public void showMode(final JFrame UI){
		final JPanel showMode = new JPanel();

		showMode.setLayout(new FlowLayout());

		JButton bBuy = new JButton("현장 구매");		// 1
		JButton bVerificationCode = new JButton("선결제코드 입력");		//2
		JButton bStock = new JButton("재고 관리");		//3
		
		showMode.add(bBuy);
		showMode.add(bVerificationCode);
		showMode.add(bStock);
		
		UI.add(showMode);
		// The frame is first made visible here; initialize only sizes it.
		UI.setVisible(true);
		
		bBuy.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				Controller.getInstance(myId).selectMode(UI, showMode, 1);
			}
					});
		bVerificationCode.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				Controller.getInstance(myId).selectMode(UI, showMode, 2);
			}
					});
		bStock.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				Controller.getInstance(myId).selectMode(UI, showMode, 3);
			}
					});

	}
		/**
		 * locationOfStock holds machine ids joined by '^' with a trailing '^'. String.split drops
		 * the trailing empty part, so "0^3^" becomes ["0","3"] and the label reads the two
		 * locations separated by a comma. null shows the no-location text. Title and size are set
		 * on the Controller frame, not on UI.
		 */
		public void showLocation(final JFrame UI, String locationOfStock){

		final JPanel showLocation = new JPanel();

		setTitle("showLocation");

		setSize(370, 450);

		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		showLocation.setLayout(new GridLayout(0, 1));

		JPanel panel1 = new JPanel(new FlowLayout());  //vending machine
		JPanel panel2 = new JPanel(new FlowLayout());  //location
		JPanel panel3 = new JPanel(new FlowLayout());  //ok button

		JLabel jlVM = new JLabel("자판기 위치");
		JLabel jlPlocation = new JLabel();
		
		String dvm = null, dvm_list[] = null;
		if(locationOfStock != null ) {
			// Starting from an empty string keeps the first location from being appended to
			// "null".
			if( dvm == null) dvm= "";
			dvm_list = locationOfStock.split("\\^");
		}

		if(dvm_list != null) {
			for(int i = 0; i < dvm_list.length; i++) {
				Integer n = Integer.parseInt(dvm_list[i]);
				dvm +=  dvms.get(n).getLocation(); 
				if(i<dvm_list.length-1) dvm +=  ",";
			}
		}
		else dvm = "없음";
		jlPlocation.setText(dvm);
		
		ok = new JButton("확인"); 
		
		panel1.add(jlVM);
		
		panel2.add(jlPlocation);
		
		panel3.add(ok);
		
		showLocation.add(panel1);
		showLocation.add(panel2);
		showLocation.add(panel3);

		UI.add(showLocation);

		showLocation.setVisible(true);
		
		ok.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				showLocation.setVisible(false);
				showCancel(UI);
			}
		});
		
		}
	/**
	 * Shows the issued code. Pressing OK goes on to the machine locations computed when the code
	 * was issued.
	 */
	public void showVerificationCode(final JFrame UI, int vcode, String locationOfStock){
		
		final JPanel showVcode = new JPanel();
		
		showVcode.setLayout(new GridLayout(0, 1));
		JPanel panel1 = new JPanel(new FlowLayout()); 
		JPanel panel2 = new JPanel(new FlowLayout());  
		JPanel panel3 = new JPanel(new FlowLayout());  
		
		JLabel jlvcode = new JLabel("인증코드");
		JTextField jtfvcode = new JTextField(Integer.toString(vcode));
		
		final JTextField virtual_keyboard = new JTextField(6);
		ok = new JButton("확인"); 
		
		virtual_keyboard.setText(Integer.toString(vcode));
		
		panel1.add(jlvcode);
		panel1.add(jtfvcode);
		
		panel3.add(ok);
		
		showVcode.add(panel1);
		showVcode.add(panel2);
		showVcode.add(panel3);
		
		UI.add(showVcode);
		
		showVcode.setVisible(true);
		
		ok.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				showVcode.setVisible(false);
				showLocation(UI, locationOfStock);
				
			}
					});

		}
	/**
	 * Needs a non-null currentItem. showItems opens this screen when the drink is out of stock
	 * here but another machine reports a nonzero count.
	 */
	public void showAdvancePurchase(final JFrame UI){
		
		final JPanel advancePanel = new JPanel(new GridLayout(3, 1)); //레이블 1개 버튼 2개
		
		JPanel panel1 = new JPanel(new GridLayout(0,1)); //음료, 가격
		JPanel panel2 = new JPanel(new FlowLayout());  //음료명
		JLabel jlId = new JLabel("음료 :");
		JLabel jlName = new JLabel(currentItem.getName());
		
		panel2.add(jlId);
		panel2.add(jlName);
		
		JPanel panel3 = new JPanel(new FlowLayout());  // 가격
		JLabel jlIprice = new JLabel("가격 :");
		JLabel jlprice = new JLabel(currentItem.getPrice().toString() + " 원");
		
		panel3.add(jlIprice);
		panel3.add(jlprice);
		
		panel1.add(panel2);
		panel1.add(panel3);
		
		JPanel panel4 = new JPanel(new FlowLayout());  // 선구매
		JButton advancePurchaseButton = new JButton("선구매");		
		
		panel4.add(advancePurchaseButton);
		
		JPanel panel5 = new JPanel();  // 위치보기, 취소
		cancel = new JButton("취소");		
		JButton locationButton = new JButton("위치보기");		
		
		panel5.add(cancel);
		panel5.add(locationButton);
		
		advancePanel.add(panel1);
		advancePanel.add(panel4);
		advancePanel.add(panel5);
		UI.add(advancePanel);
		advancePanel.setVisible(true);
		
		advancePurchaseButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				advancePanel.setVisible(false);
				insertCard(UI);
			}
		});
		
		locationButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				advancePanel.setVisible(false);
				// 현재 음료의 재고가 있는 dvm 목록을 '^'로 이어 붙인다
				Item item = currentItem;
				// Only machine ids 0 to 4 are checked, matching the registry size. If no machine
				// has stock, stockdvm stays null and showLocation shows none.
				HashMap<Integer, Integer> itemcount = item.checkStockCount(myId);
				String stockdvm = null;
				for(int i =0; i<5; i++){
					if( (itemcount.get(i) != null) && itemcount.get(i) > 0){
						if(stockdvm == null) stockdvm="";
						stockdvm += i + "^";
					}
				}
				showLocation(UI, stockdvm);
				
				
			}
		});

		cancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				advancePanel.setVisible(false);
				showMode(UI);
			}
		});

		
	}
	/**
	 * Builds 20 drink buttons labelled "n:name" with n counted from one, plus a cancel button, so
	 * Item.names needs at least 20 entries.
	 */
	public void showItems(final JFrame UI){
		final JPanel showItems = new JPanel();

		showItems.setLayout(new GridLayout());
		JPanel panel = new JPanel();  
		
		panel.setSize(370, 450);
		panel.setLayout(new FlowLayout());
		
		JButton jb[] = new JButton[21];
		
		for ( int i = 0 ; i <= 20 ; i++)	{
			if( i == 20) {
				jb[i] = new JButton(); 
				jb[i].setText("취소");
			} else {
				jb[i] = new JButton();
				jb[i].setText(Integer.toString(i + 1) + ":" + Item.names[i]);
			}
			panel.add(jb[i]);
		}
		
		showItems.add(panel);
		UI.add(showItems);
		showItems.setVisible(true);
		
		for ( int j = 0; j <= 20; j++){
			jb[j].addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){

					String btnNum = e.getActionCommand();
					int advanced_able = 1, insertCard = 0;
					
					if(btnNum.equals("취소")) {
						showItems.setVisible(false);
						showCancel(UI);
						
					} else {
						// The label is parsed back into an index, so "3:name" gives item id 2.
						String[] btn = btnNum.split("\\:");
						int itemId = Integer.parseInt(btn[0]);
						itemId -= 1;
						
						currentItem = Items.get(itemId);
						HashMap<Integer, Integer> items;
						int type = -1;
						// If currentItem is null, type stays -1 and the sold-out branch runs.
						// Positive local stock chooses card payment. Otherwise the drink is
						// offered for advance purchase if any entry from checkStockCount is
						// nonzero.
						if(currentItem != null){
							Integer count = currentItem.getCount(myId);
							if(count == null || count <= 0){
								//아이템 가지고 있는 dvm을 items에 store
								items = currentItem.checkStockCount(myId);

								
								for (int i : items.keySet()){
									if (items.get(i) == 0) 
										continue;
									else{
										type = advanced_able;
										break;
									}
								}   
							}
							else if( count > 0 ){
								type = insertCard;
							}}

						// The Purchase flag records whether this is an advance purchase, and
						// insertCard branches on it after payment.
						if(type == insertCard) {
							showItems.setVisible(false);
							purchase = new Purchase(false, currentItem);
							insertCard(UI);
						} else if(type == advanced_able){
							showItems.setVisible(false);
							purchase = new Purchase(true, currentItem);
							showAdvancePurchase( UI);
						} else {
							showItems.setVisible(false);
							printe("품절입니다.");
							showCancel(UI);
						}
					}
				}
			});
		}
		

	}
	/**
	 * A null currentItem sends the user back to the mode menu before any panel is built.
	 */
	public void insertCard(final JFrame UI){
		
		SimpleDateFormat tDate = new SimpleDateFormat("yyyy년 MM월dd일 HH시mm분ss초"); //날짜포맷을 담당하는 클래스
		String currentDate = tDate.format(new Date());
		
		if(currentItem == null){
			// 에러
			selectMode(UI, null, 0);
			System.out.println("음료가 선택되지 않았습니다.");
			return;
		}
		int price = currentItem.getPrice();

		final JPanel insertCard = new JPanel();
		
		insertCard.setLayout(new GridLayout(4, 0));
		JPanel panel1 = new JPanel(new FlowLayout());  
		JPanel panel2 = new JPanel(new FlowLayout());  

		JLabel jl1 = new JLabel();
		JLabel jl2 = new JLabel();
		JLabel jl3 = new JLabel();
		JLabel jl4 = new JLabel();
		
		cancel = new JButton("취소");
		JButton paymentTest = new JButton("결제 테스트(1% 실패)");
		JButton paymentTestFailure = new JButton("실패 테스트");
		
		
		jl1.setText("카드를 삽입해주세요.");		
		jl2.setText("결제금액 :");		
		jl3.setText(Integer.toString(price) + " 원");		
		jl4.setText(currentDate);				
		panel2.add(jl2);
		panel2.add(jl3);

		panel1.add(cancel);
		panel1.add(paymentTest);
		panel1.add(paymentTestFailure);
		
		
		insertCard.add(jl1);
		insertCard.add(panel2);
		insertCard.add(jl4);
		insertCard.add(panel1);
			
		jl1.setHorizontalAlignment(JLabel.CENTER);
		jl2.setHorizontalAlignment(JLabel.CENTER);
		jl4.setHorizontalAlignment(JLabel.CENTER);
		
		UI.add(insertCard);
		insertCard.setVisible(true);

		paymentTest.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				String dvmlocation;
				
				// On a failed payment the panel stays open so another try is possible. On success,
				// an advance purchase issues a code and a normal purchase dispenses a drink here.
				if(purchase.getPaymentResult()){
					insertCard.setVisible(false);
					if(purchase.IsAdvanced()){
						// 인증코드 발급
						System.out.println("선결제: " + currentItem.getName()
								+ ", " + currentItem.getPrice() +"원");
						HashMap<Integer, Integer> items =
								currentItem.checkStockCount(myId);
						dvmlocation = null;
						for(int i =0; i<5; i++){
							if( (items.get(i) != null) && items.get(i) > 0){
								if(dvmlocation == null) dvmlocation ="";
								dvmlocation += i + "^";
							}
						}

						System.out.println("dvms: " + dvmlocation);
						// The code is created for this machine and sent as a type-3 message with
						// body "itemId^code", with this machine as both source and destination.
						int vcode = VerificationCode.getInstance(myId).createCode();
						new Message().sendMessage(3, currentItem.getId()+"^"+vcode,myId, myId);
						showVerificationCode(UI, vcode, dvmlocation);
					}
					else{
						int countId = currentItem.getId();
						
						Item item = Items.get(countId);
						// The count is positive here because showItems takes the non-advance path
						// only when this machine's count is above zero.
						item.setCount(myId, item.getCount(myId) - 1); // 재고 수량 감소
						itemOut();
						showMode(UI);
					}
				}else  {
					printe("결제 실패 - 잔액 부족. 다른 카드를 넣어주세요.");
				}
				
			}
		});
		paymentTestFailure.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				printe("결제 실패 - 잔액 부족. 다른 카드를 넣어주세요.");
				
			}
		});
		
		cancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				insertCard.setVisible(false);
				showCancel(UI);
			}
		});
		
	}
	
	/**
	 * The first digit replaces the prompt text. Later digits are appended until the field holds
	 * six characters, and further presses are ignored.
	 */
	public void readVerificationCode(final JFrame UI){
		final JPanel readVcode = new JPanel();
		
		JPanel panel1 = new JPanel(new FlowLayout());  
		JPanel panel2 = new JPanel(new FlowLayout());  
		JPanel panel3 = new JPanel(new GridLayout(4, 3));  
		
		final JTextField vcode = new JTextField(12);
		cancel = new JButton("취소");		
		ok = new JButton("확인");		
		JButton[] num = new JButton[10];
		
		vcode.setText("인증번호를 입력하세요.");
		
		panel1.add(vcode);
		
		panel2.add(cancel);
		panel2.add(ok);
		
		// Maps i = 10 to key 0, so the keypad shows 1 to 9 and then 0. Each listener reads its
		// digit from the action command, not from k.
		for(int i=1; i<=10; i++){
			int k = i;
			if(i == 10) k=0;
			num[k] = new JButton(Integer.toString(k));
			panel3.add(num[k]);
			num[k].addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					String keypad, retrieve = "인증번호를 입력하세요.";
					keypad = e.getActionCommand();
					if(	vcode.getText().equals(retrieve))
						vcode.setText(keypad);
					else if( !vcode.getText().equals(retrieve) && vcode.getText().length() < 6){
						keypad = vcode.getText() + keypad;
						vcode.setText(keypad);
					}
				}
			});
		}
		

		readVcode.add(panel1);
		readVcode.add(panel3);
		readVcode.add(panel2);
		UI.add(readVcode);
		readVcode.setVisible(true);
		
		vcode.setHorizontalAlignment(JLabel.CENTER);
		cancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				readVcode.setVisible(false);
				showCancel(UI);
			}
		});
		ok.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// checkCode returns the item index for a matching code, or -1 if none matches. On
				// a match the code is reset before the drink is dispensed. Non-numeric input shows
				// an error.
				if(	!vcode.getText().contentEquals("인증번호를 입력하세요.")){
					int checkNum = 0;
					try{
						checkNum = Integer.parseInt(vcode.getText());
						int findCode = VerificationCode.getInstance(myId).checkCode(checkNum);
						if(findCode > -1 ){
							readVcode.setVisible(false);
							currentItem = Items.get(findCode);
							VerificationCode.getInstance(myId).resetCode(checkNum, true);
							itemOut();
							showMode(UI);
						}
						else {
							//에러2
							printe("잘못된 코드입니다.");
						}
					}catch(NumberFormatException n){
						printe("숫자만 입력 가능합니다.");
					}
				}
				else{
					printe("코드를 입력해주세요.");
				}
			}
		});
	}
	
	/**
	 * Requires a non-null currentItem for the message, then clears the selection and the purchase.
	 */
	public void itemOut(){
		print(currentItem.getName() + "가 나왔습니다.");
		currentItem = null;
		purchase = null;
	}
	/**
	 * Returns to the menu and drops any selected drink and pending purchase.
	 */
	public void showCancel(final JFrame UI){
		showMode(UI);
		currentItem = null;
		purchase = null;
	}
	
	/**
	 * Each call delegates to a new Message instance.
	 */
	public Map readMessage(Integer type, String content, Integer sourceDvmId, Integer destDvmId){
		return new Message().readMessage(type, content, sourceDvmId, destDvmId);
	}
	/**
	 * Returns a new 20-slot list holding the same Item objects for each item whose count at dvmId
	 * is non-null and not negative; other slots are null. Items must have at least 20 entries.
	 */
	public  List<Item> getItems(int dvmId){
		List<Item> thisItems = new ArrayList<Item>();
				
		for(int i = 0; i < 20; i++) thisItems.add(null);
		for(int i = 0; i < 20; i++) {
			Item item = Items.get(i);
			if(item != null && item.getCount(dvmId) != null) {
				if( item.getCount(dvmId) >= 0){
					thisItems.set(i,item);
				}
			}
		}
		return thisItems;
	}
	public List<DVM> getDVMs(){
		return this.dvms;
	}

}
